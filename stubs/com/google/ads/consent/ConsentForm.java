// Stand-in for the Google ads consent SDK (not served by any registry here): the form is a dialog with the
// privacy policy address and the options asked for; the choice is stored in ConsentInformation.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.net.URL;

public class ConsentForm {
    private final Builder options;

    private ConsentForm(Builder options) {
        this.options = options;
    }

    /**
     * Reports loaded at once with nothing to fetch; the real form loads its page over the network
     * and can report onConsentFormError.
     */
    public void load() {
        options.listener.onConsentFormLoaded();
    }

    /**
     * Shows even if load was never called; the real form reports an error unless loaded.
     */
    public void show() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(options.context)
                .setTitle("Ads consent")
                .setMessage("Privacy policy: " + options.privacyUrl)
                .setCancelable(false);
        if (options.personalized)
            dialog.setPositiveButton("Personalized ads", choice(ConsentStatus.PERSONALIZED));
        if (options.nonPersonalized)
            dialog.setNegativeButton("Non-personalized ads", choice(ConsentStatus.NON_PERSONALIZED));
        dialog.show();
        options.listener.onConsentFormOpened();
    }

    private DialogInterface.OnClickListener choice(final ConsentStatus status) {
        return new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ConsentInformation.getInstance(options.context).setConsentStatus(status);
                options.listener.onConsentFormClosed(status, false);
            }
        };
    }

    public static class Builder {
        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;
        private boolean personalized, nonPersonalized;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalized = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalized = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
