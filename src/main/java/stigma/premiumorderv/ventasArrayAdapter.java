/*
 * Binds objetoVentas rows, including the TOTAL row built by reportVentas, to the list_ventas
 * layout. The server's literal "null" text becomes a red NO VENTA, and -1 markers become "--".
 * Compliance is coloured green above 80 and red otherwise.
 */
package stigma.premiumorderv;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class ventasArrayAdapter extends ArrayAdapter<objetoVentas> {

    public ventasArrayAdapter(Context context, List<objetoVentas> objects) {
        // Resource 0 is given because getView inflates list_ventas itself.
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
            convertView = inflater.inflate(R.layout.list_ventas, parent, false);

        // Obtenemos el elemento con pos
        objetoVentas pe = getItem(position);
        // Rows whose empresa is NOPOV are returned without any of their fields being set.
        if(!pe.empresa.equals("NOPOV"))
        {
            TextView empresa = (TextView)convertView.findViewById(R.id.txtEmpresa);
            TextView pptom = (TextView)convertView.findViewById(R.id.txtPPTOM);
            TextView v_acum = (TextView)convertView.findViewById(R.id.txtVAcumulado);
            TextView v_dia = (TextView)convertView.findViewById(R.id.txtVDia);
            TextView p_acum = (TextView)convertView.findViewById(R.id.txtPAcumulado);
            TextView p_dia = (TextView)convertView.findViewById(R.id.txtPDia);
            TextView cumpl = (TextView)convertView.findViewById(R.id.txtCumplimiento);

            //Asignamos los valores en los controles
            empresa.setText(pe.empresa);
            // Each sales column sets its colour in both branches, so a recycled row that showed NO
            // VENTA in red goes back to black for a real value.
            if(pe.pptom.equals("null")) { pptom.setText("NO VENTA");
                pptom.setTextColor(Color.RED);} else { pptom.setText(pe.pptom); pptom.setTextColor(Color.BLACK); }
            if(pe.v_acumulada.equals("null")) { v_acum.setText("NO VENTA");
                v_acum.setTextColor(Color.RED); } else {v_acum.setText(pe.v_acumulada); v_acum.setTextColor(Color.BLACK); }
            if(pe.v_dia.equals("null")) {v_dia.setText("NO VENTA"); v_dia.setTextColor(Color.RED); } else {v_dia.setText(pe.v_dia); v_dia.setTextColor(Color.BLACK); }
            // The server sends null where there is no sale, shown as the total row's "--".
            if(pe.p_acumulado.equals("null") || Double.parseDouble(pe.p_acumulado)==-1.0) p_acum.setText("--"); else p_acum.setText(pe.p_acumulado);
            // The "null" check comes first so the short-circuit never hands that text to
            // parseDouble; -1.0, as set on the TOTAL row, also prints "--".
            if(pe.p_dia.equals("null") || Double.parseDouble(pe.p_dia)==-1.0) p_dia.setText("--"); else p_dia.setText(pe.p_dia);
            // cumplimiento has no "null" check, so it must always parse as a number; -1 prints
            // "--".
            if(Double.parseDouble(pe.cumplimiento)==-1.0) cumpl.setText("--");
            else {
                cumpl.setText(pe.cumplimiento);
                // Only values strictly above 80 turn green; exactly 80.00 shows red.
                if(Double.parseDouble(pe.cumplimiento)>80.0) cumpl.setTextColor(Color.GREEN);
                else cumpl.setTextColor(Color.RED);
            }
        }

        return convertView;
    }
}
