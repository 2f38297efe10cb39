/*
 * Lists the legal documents and opens each one through a MultiActionClickListener that is given
 * the document's text and title strings.
 */
package com.tormedor.xinfenshopmerchant.activity;

import android.os.Bundle;

import com.tormedor.xinfenshopmerchant.R;

import unnamed.MultiActionClickListener;

/**
 * The legal documents; each row opens LegalDocActivity with the document's title and its text.
 */
public class LegalDocsActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal_docs);
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        // Both rows use code 1 and differ only in the strings passed; the text comes before the
        // title.
        findViewById(R.id.tv_doc_agreement).setOnClickListener(new MultiActionClickListener(this,
                getString(R.string.legal_agreement_text), getString(R.string.legal_agreement_title), 1));
        findViewById(R.id.tv_doc_privacy).setOnClickListener(new MultiActionClickListener(this,
                getString(R.string.legal_privacy_text), getString(R.string.legal_privacy_title), 1));
    }
}
