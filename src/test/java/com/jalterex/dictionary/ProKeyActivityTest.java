/*
 * Tests the Pro Key tab, opened as tab 3 of MultiLangDict through TabHosting.openTab, which sets
 * MultiLangDict as the tab's parent so the intents it starts are read from the parent's shadow.
 * The first test follows the order path from the description and buttons into DonateClass, with
 * and without a network. The second covers the promo dialog's key field and its save step. The
 * third covers the ID dialog and the mail it leads to.
 */
package com.jalterex.dictionary;

import static com.jalterex.dictionary.TabHosting.click;
import static com.jalterex.dictionary.TabHosting.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

// The jobs of the Pro Key tab, through ProKeyActivity as MultiLangDict starts it.
@RunWith(RobolectricTestRunner.class)
public class ProKeyActivityTest {

	@Test
	public void descriptionMarketAndOrderPage() {
		ProKeyActivity a = TabHosting.openTab(3);
		TextView desc = (TextView) a.findViewById(R.id.tvProDesc);
		// Together with the next check, shows the description was rendered from markup: it holds a
		// link span, and no literal bold tag is left in its text.
		assertTrue(((Spanned) desc.getText()).getSpans(0, desc.length(), URLSpan.class)[0].getURL().startsWith("http://dictionary-app.example"));
		assertFalse(desc.getText().toString().contains("<b>"));

		click(a, R.id.btnMarket);
		// Read from the parent, because the tab starts activities through MultiLangDict.
		assertEquals("market://details?id=com.jalterex.dictionarypro", shadowOf(a.getParent()).getNextStartedActivity().getDataString());
		click(a, R.id.btnPaypal);
		Intent order = shadowOf(a.getParent()).getNextStartedActivity();
		assertEquals(DonateClass.class.getName(), order.getComponent().getClassName());

		// Closes any dialog the tab left open and resets the shadow's record, so the null check
		// below sees only a dialog that DonateClass itself shows.
		TabHosting.dismissDialogs();
		// Built from the very intent the order button started, so DonateClass gets the extras
		// exactly as the tab sent them.
		DonateClass donate = Robolectric.buildActivity(DonateClass.class, order).setup().get();
		// The order page carries the DictUtils device id as its modr_id parameter.
		assertEquals("http://order-service.example/mld/OrderPage.jsp?modr_id=" + DictUtils.getDeviceId(a),
				shadowOf(donate.webView).getLastLoadedUrl());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// With no active network DonateClass shows an alert instead; idle runs the posted work of
		// its positive button, which finishes the activity.
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		donate = Robolectric.buildActivity(DonateClass.class, order).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(donate.isFinishing());
	}

	@Test
	public void promoKeyIsStoredAndAWrongKeyIsRefused() {
		ProKeyActivity a = TabHosting.openTab(3);
		// A key stored beforehand must reappear in the dialog's field, which shows that the dialog
		// reads the saved key.
		a.getSharedPreferences(DictUtils.PREF_DICT_KEY, 0).edit().putString(DictUtils.PREF_DICT_VALUE_TEXT, "old-key").commit();
		click(a, R.id.btnPromo);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// the dialog's view: a ScrollView holding the prompt and the key field
		EditText key = (EditText) ((ViewGroup) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).getChildAt(1);
		assertEquals("old-key", key.getText().toString());
		// The surrounding spaces test trimming: the stored value below has none.
		key.setText(" 1234-5678-9abc ");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The key is saved even though it is refused, and the wrong-key toast follows.
		assertEquals("1234-5678-9abc", a.getSharedPreferences(DictUtils.PREF_DICT_KEY, 0).getString(DictUtils.PREF_DICT_VALUE_TEXT, ""));
		assertEquals(a.getString(R.string.wrong_key), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mldIdIsShownAndClaimedByMail() {
		ProKeyActivity a = TabHosting.openTab(3);
		click(a, R.id.btnPromo);
		// The neutral button of the promo dialog opens a second dialog that shows the MLD ID.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		AlertDialog id = ShadowAlertDialog.getLatestAlertDialog();
		String deviceId = DictUtils.getDeviceId(a);
		assertEquals("Your MLD ID is " + deviceId + ".", shadowOf(id).getMessage().toString());
		id.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The ID dialog's positive button starts a mail intent whose body ends with the same
		// device id.
		Intent mail = shadowOf(a.getParent()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:support@dictionary-app.example", mail.getDataString());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith(deviceId));
	}
}
