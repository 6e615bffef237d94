package stigma.premiumorderv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class preguntaArrayAdapter extends ArrayAdapter<ClasePregunta> {

    public preguntaArrayAdapter(Context context, List<ClasePregunta> preguntaList) {
        super(context, 0, preguntaList);
    }

    @Override
    public View getView(int position, View ullistapregunta, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = ullistapregunta;
        if (ullistapregunta == null) {
            view = inflater.inflate(R.layout.lista_pregunta, parent, false);
        }
        TextView text1 = (TextView) view.findViewById(R.id.textCodPregunta);
        TextView text2 = (TextView) view.findViewById(R.id.textPregunta);
        ClasePregunta preguntaAux = getItem(position);
        text1.setText(Integer.toString(preguntaAux.getCodigo()));
        text2.setText(preguntaAux.getDescripcion());
        return view;
    }
}
