/*
 * Checks the legal documents list screen. For each of its two rows it compares the row's label
 * with the expected title, clicks the row and confirms that the started intent targets
 * LegalDocActivity. It then launches that intent and checks the document's title, a phrase from
 * its body, and that the back view finishes it.
 */
package com.tormedor.xinfenshopmerchant;

import android.content.Intent;
import android.widget.TextView;

import com.tormedor.xinfenshopmerchant.activity.LegalDocActivity;
import com.tormedor.xinfenshopmerchant.activity.LegalDocsActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J40: each row of the legal documents opens that document, its title and its text (nothing opens the list). */
public class LegalDocsTest extends AppTest {
    @Test
    public void eachRowOpensItsDocument() {
        LegalDocsActivity docs = launch(LegalDocsActivity.class);
        // The titles, row ids and body phrases are read with the same index i, so the three arrays
        // must keep equal length and the same order.
        String[] titles = {"服务协议", "隐私政策"};
        int[] rows = {R.id.tv_doc_agreement, R.id.tv_doc_privacy};
        String[] texts = {"钱包余额来自已完成的订单", "打印机地址只保存在本设备上"};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(titles[i], ((TextView) docs.findViewById(rows[i])).getText().toString());
            click(docs, rows[i]);
            Intent next = nextStarted(docs);
            assertEquals(LegalDocActivity.class.getName(), next.getComponent().getClassName());
            LegalDocActivity doc = launch(LegalDocActivity.class, next);
            assertEquals(titles[i], ((TextView) doc.findViewById(R.id.tv_doc_title)).getText().toString());
            assertTrue(((TextView) doc.findViewById(R.id.tv_doc_content)).getText().toString().contains(texts[i]));
            click(doc, R.id.tv_back);
            assertTrue(doc.isFinishing());
        }
    }
}
