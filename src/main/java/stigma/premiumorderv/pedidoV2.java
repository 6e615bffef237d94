/*
 * Activity that only shows the activity_pedido_v2 layout; it reads no extras and binds no data.
 */
package stigma.premiumorderv;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class pedidoV2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pedido_v2);
    }
}
