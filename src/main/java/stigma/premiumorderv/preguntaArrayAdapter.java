/*
 * Lists survey questions (ClasePregunta) as rows of lista_pregunta, each with a code, the question
 * text and a RadioGroup for the answer. The answer is kept in the question object: getView
 * restores it into the group, and a listener writes each new choice back, so answers survive
 * scrolling and row reuse.
 */
package stigma.premiumorderv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.List;

public class preguntaArrayAdapter extends ArrayAdapter<ClasePregunta> {

    public preguntaArrayAdapter(Context context, List<ClasePregunta> preguntaList) {
        super(context, 0, preguntaList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = convertView;
        if (convertView == null) {
            view = inflater.inflate(R.layout.lista_pregunta, parent, false);
        }
        TextView text1 = (TextView) view.findViewById(R.id.textCodPregunta);
        TextView text2 = (TextView) view.findViewById(R.id.textPregunta);
        final ClasePregunta preguntaAux = getItem(position);
        // The numeric code is turned into text first, because setText with a plain int would treat
        // it as a string resource id.
        text1.setText(Integer.toString(preguntaAux.getCodigo()));
        text2.setText(preguntaAux.getDescripcion());
        // A recycled row shows this question's answer, and a check is kept on the question, not
        // on the row. The old listener goes first, so it does not clear the previous question.
        RadioGroup respuesta = (RadioGroup) view.findViewById(R.id.rdgPregunta);
        respuesta.setOnCheckedChangeListener(null);
        // The stored value is the view id of the checked button, as the listener below writes it;
        // RadioGroup takes -1 to mean no selection.
        respuesta.check(preguntaAux.getRespuesta());
        respuesta.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is -1 when the group is cleared, and that value is stored as well.
                preguntaAux.setRespuesta(checkedId);
            }
        });
        return view;
    }
}
