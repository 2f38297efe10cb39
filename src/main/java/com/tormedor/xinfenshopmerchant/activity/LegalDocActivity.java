package com.tormedor.xinfenshopmerchant.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.tormedor.xinfenshopmerchant.R;

/**
 * Shows one legal document: the "title" and the "doc" text it is opened with.
 */
public class LegalDocActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal_doc);
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_doc_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_doc_content)).setText(getIntent().getStringExtra("doc"));
    }
}
