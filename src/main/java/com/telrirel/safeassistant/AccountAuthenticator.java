/*
 * Lets this account type plug into the Android AccountManager framework: addAccount answers with a
 * Bundle holding an Intent that carries the caller's response object, and every other
 * authenticator callback returns null. The constructor keeps the context in a public field and
 * also passes it to the framework base class.
 */
package com.telrirel.safeassistant;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class AccountAuthenticator extends AbstractAccountAuthenticator {

	public final Context context;

	public AccountAuthenticator(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * The account type, token type, required features and options are ignored; only the response
	 * object is forwarded.
	 */
	@Override
	public Bundle addAccount(AccountAuthenticatorResponse accountAuthenticatorResponse, String s, String s1, String[] strings, Bundle bundle) throws NetworkErrorException {
		// The Intent names no target component here; AccountManager receives it under KEY_INTENT,
		// with the response object attached under KEY_ACCOUNT_AUTHENTICATOR_RESPONSE.
		Intent intent = new Intent();
		intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, accountAuthenticatorResponse);
		Bundle result = new Bundle();
		result.putParcelable(AccountManager.KEY_INTENT, intent);
		return result;
	}

	@Override
	public Bundle confirmCredentials(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, Bundle bundle) throws NetworkErrorException {
		return null;
	}

	@Override
	public Bundle editProperties(AccountAuthenticatorResponse accountAuthenticatorResponse, String s) {
		return null;
	}

	@Override
	public Bundle getAuthToken(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String s, Bundle bundle) throws NetworkErrorException {
		return null;
	}

	@Override
	public String getAuthTokenLabel(String s) {
		return null;
	}

	@Override
	public Bundle hasFeatures(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String[] strings) throws NetworkErrorException {
		return null;
	}

	@Override
	public Bundle updateCredentials(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String s, Bundle bundle) throws NetworkErrorException {
		return null;
	}
}
