package com.mimenix.chargenet.ui.fragment;

import com.mimenix.chargenet.R;

/**
 * Shows the terms and conditions page over the current page, as PrivacyPolicyFragment shows the
 * privacy policy; the back button pops it.
 */
public class TermsConditionsFragment extends PrivacyPolicyFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_terms_conditions;
    }

    @Override
    protected String getPageUrl() {
        // This address is fixed, unlike TopUpFragment's, so chargenet.url.portal does not change
        // it.
        return "https://portal.evnetwork.example/TermsAndConditions";
    }
}
