/*
 * Shows Hijo items as rows of lista_hijo with three text fields and a background chosen by the
 * item's color code. The adapter is built with resource id 0, so getView fills every row itself.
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

public class hijoArrayAdapter extends ArrayAdapter<Hijo> {

    public hijoArrayAdapter(Context context, List<Hijo> hijoList) {
        super(context, 0, hijoList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Check if an existing view is being reused, otherwise inflate the view
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = convertView;
        if (convertView == null) {
            view = inflater.inflate(R.layout.lista_hijo, parent, false);
        }
        // Lookup view for data population
        TextView text1 = (TextView) view.findViewById(R.id.textTitulo);
        TextView text2 = (TextView) view.findViewById(R.id.textDescripcion);
        TextView text3 = (TextView) view.findViewById(R.id.textData);

        // Get the data item for this position
        Hijo hijoAux = getItem(position);
        // Populate the data into the template view using the data object
        text1.setText(hijoAux.getText1());
        text2.setText(hijoAux.getText2());
        text3.setText(hijoAux.getText3());
        // The color code is a numeric string: "1" gives red, "2" yellow, "3" green, "4"
        // rgb(0,223,215), and any other number gray. A string that is not a number makes parseInt
        // throw NumberFormatException.
        int TypeColor = Integer.parseInt(hijoAux.getColor());

        // Every branch sets a background, so a recycled row never keeps the color of the item it
        // showed before.
        switch (TypeColor)
        {
            case 1:
                view.setBackgroundColor(Color.RED);
                break;
            case 2:
                view.setBackgroundColor(Color.YELLOW);
                break;
            case 3:
                view.setBackgroundColor(Color.GREEN);
                break;
            case 4:
                view.setBackgroundColor(Color.rgb(0, 223, 215));
                break;
            default:
                view.setBackgroundColor(Color.GRAY);
                break;
        }

        // Return the completed view to render on screen
        return view;
    }
}
