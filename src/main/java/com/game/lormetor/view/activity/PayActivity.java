/*
 * Shows the subscription screen. It sets the top bar title, hides the menu and check icons, and
 * sends all four clickable views through one onClick that switches on the view id. Back and close
 * both leave the screen, while the month and member plan buttons call checkNetwork, which returns
 * true.
 */
package com.game.lormetor.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lormetor.pokepix.colornumber.R;

public class PayActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_new);

        ((TextView) findViewById(R.id.top_bar_title)).setText(R.string.subs);
        findViewById(R.id.top_bar_menu).setVisibility(View.GONE);
        // The check icon is set to INVISIBLE rather than GONE, so it keeps its space in the top
        // bar and the bar's layout does not shift.
        findViewById(R.id.top_bar_check).setVisibility(View.INVISIBLE);

        findViewById(R.id.top_bar_back).setOnClickListener(this);

        findViewById(R.id.month_btn).setOnClickListener(this);
        findViewById(R.id.member_btn).setOnClickListener(this);
        findViewById(R.id.img_close).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.top_bar_back) {
            onBackPressed();
        } else if (id == R.id.img_close) {
            // Close calls finish after the back handling as well.
            onBackPressed();
            finish();
        } else if (id == R.id.month_btn) {
            checkNetwork();
        } else if (id == R.id.member_btn) {
            checkNetwork();
        }
    }

    private boolean checkNetwork() {

        return true;
    }
}
