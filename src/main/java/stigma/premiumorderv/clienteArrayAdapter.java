/*
 * Shows a list of DetalleCliente records with one row per client, filling the name, code and
 * address views of the lista_cliente layout. The list is handed to ArrayAdapter with resource id
 * 0, so getView builds every row itself.
 */
package stigma.premiumorderv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class clienteArrayAdapter extends ArrayAdapter<DetalleCliente> {

    public clienteArrayAdapter(Context context, List<DetalleCliente> clienteList) {
        super(context, 0, clienteList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = convertView;
        // A new row is inflated only when the list has no recycled one to pass back; a reused row
        // is simply refilled below.
        if (convertView == null) {
            view = inflater.inflate(R.layout.lista_cliente, parent, false);
        }
        TextView text1 = (TextView) view.findViewById(R.id.textNombre);
        TextView text2 = (TextView) view.findViewById(R.id.textCodigo);
        TextView text3 = (TextView) view.findViewById(R.id.textDireccion);
        DetalleCliente clientesAux = getItem(position);
        // Line breaks are removed so the name and address stay on one line, e.g. "Calle 1\nZona 2"
        // is shown as "Calle 1Zona 2".
        text1.setText(clientesAux.getNombre().replace("\n", ""));
        text2.setText(clientesAux.getCodigo());
        text3.setText(clientesAux.getDireccion().replace("\n", ""));

        return view;
    }
}
