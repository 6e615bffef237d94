/*
 * Binds objetoSaldos items to rows of the list_saldos layout, copying invoice, date, total and
 * balance text into four TextViews per row.
 */
package stigma.premiumorderv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class saldosArrayAdapter extends ArrayAdapter<objetoSaldos> {

    public saldosArrayAdapter(Context context, List<objetoSaldos> objects) {
        // Resource id 0 is passed because getView inflates list_saldos itself rather than relying
        // on ArrayAdapter's default view.
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Obtenemos el inflater
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);

        // "Inflamos" el  layout para cada item y se lo asignamos
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_saldos, parent, false);

        // The lookups run on every call, whether the row was just inflated or is a recycled
        // convertView, so all four fields are always overwritten.
        TextView factura = (TextView)convertView.findViewById(R.id.txtFactura);
        TextView fecha = (TextView)convertView.findViewById(R.id.txtFecha);
        TextView total = (TextView)convertView.findViewById(R.id.txtTotal);
        TextView saldo = (TextView)convertView.findViewById(R.id.txtSaldo);

        // Obtenemos el elemento con pos
        objetoSaldos mi = getItem(position);

        //Asignamos los valores en los controles
        factura.setText(mi.factura);
        fecha.setText(mi.fecha);
        total.setText(mi.total);
        saldo.setText(mi.saldo);

        return convertView;
    }
}
