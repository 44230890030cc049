/*
 * Shows a list of social network choices and returns the tapped row to the caller as the result.
 * With the "inst" extra set the list has five rows, Instagram included, and cancel is at position
 * 4; without it there are four rows and cancel is at position 3. The result intent carries the
 * tapped position as "social", the same "inst" flag, and "advice_desc" when the caller supplied
 * it, then the popup finishes.
 */
package com.cytanex.mywaterapp.ui.popup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cytanex.mywaterapp.R;
import com.cytanex.mywaterapp.other.LocaleHelper;
import com.cytanex.mywaterapp.ui.base.MWFragmentActivity;

public class PopupSocial extends MWFragmentActivity {
    /**
     * Row positions returned in the "social" result extra.
     */
    public static final int SOCIAL_VK       = 0;
    public static final int SOCIAL_FACEBOOK = 1;
    public static final int SOCIAL_TWITTER  = 2;
    public static final int SOCIAL_INSTAGRAM= 3;
    public static final int SOCIAL_CANCEL   = 3;
    private ListView list;
    private SocialAdapter adapter;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrapWithSavedLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_social);

        Intent intent = getIntent();

        list = (ListView) findViewById(R.id.lvSocials);
        list.setOnItemClickListener(this::onSocialClicked);
        String[] aText;
        boolean isInstall = intent.getBooleanExtra("inst", false);
        if (isInstall) aText = new String[]{getString(R.string.vk), getString(R.string.FB), getString(R.string.TW), getString(R.string.Inst), getString(R.string.cancel)};
        else aText = new String[]{getString(R.string.vk), getString(R.string.FB), getString(R.string.TW), getString(R.string.cancel)};

        adapter = new SocialAdapter(getApplicationContext(), R.layout.row_social, aText);

        list.setAdapter(adapter);
    }

    /**
     * Any row, cancel included, returns RESULT_OK; callers tell the choices apart only by the
     * position in "social".
     */
    void onSocialClicked(AdapterView<?> parent, View v, int pos, long id) {

        Intent intent = new Intent();
        // The result carries the same "inst" value this popup was started with.
        intent.putExtra("inst", getIntent().getBooleanExtra("inst", false));
        intent.putExtra("social", pos);

        if (getIntent().hasExtra("advice_desc")) intent.putExtra("advice_desc", getIntent().getStringExtra("advice_desc"));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Draws each row from row_social, writing the label at that position into tvSocial.
     */
    private class SocialAdapter extends ArrayAdapter<String>{
        Context context;
        String[] texts;

        public SocialAdapter(Context context, int resource, String[] objects) {
            super(context, resource, objects);
            this.context = context;
            this.texts = objects;
        }



        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and convertView is not used.
            View row = getLayoutInflater().inflate(R.layout.row_social, null);

            ((TextView)row.findViewById(R.id.tvSocial)).setText(texts[position]);
            return row;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
