/*
 * Receives Firebase push messages: each incoming message gets the default Firebase handling first
 * and is then passed to Braze's handler, which acts on the messages that Braze sent.
 */
package com.obtalor.oneroof.receiver;

import androidx.annotation.NonNull;

import com.braze.push.BrazeFirebaseMessagingService;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
	
	
	@Override
	public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
		super.onMessageReceived(remoteMessage);
		BrazeFirebaseMessagingService.handleBrazeRemoteMessage(this, remoteMessage);
	}
	
	@Override
	public void onNewToken(@NonNull String s) {
	
	}
}
