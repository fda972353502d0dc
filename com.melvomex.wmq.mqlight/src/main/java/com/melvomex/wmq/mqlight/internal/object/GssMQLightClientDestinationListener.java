/*
 * Receives MQ Light callbacks for one subscription and keeps the latest client, payload and error
 * so they can be read back through the getters. GssMQLightClientSubscriber creates a new one each
 * time subscribe runs with a client present and passes it to the client's subscribe call.
 * onMessage forwards each payload to the subscriber's GssSubscribeTestMessages and then bumps its
 * message count, while onMalformed and onUnsubscribed only update the saved state. The fields are
 * written by the API's callbacks and read by whoever calls the getters, with no synchronization in
 * this class.
 */
package com.melvomex.wmq.mqlight.internal.object;

import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.utils.internal.utils.GssBytes;
import com.ibm.mqlight.api.BytesDelivery;
import com.ibm.mqlight.api.Delivery;
import com.ibm.mqlight.api.DestinationListener;
import com.ibm.mqlight.api.MalformedDelivery;
import com.ibm.mqlight.api.NonBlockingClient;
import com.ibm.mqlight.api.StringDelivery;

import java.nio.ByteBuffer;

/**
 * This class represents a GSS MQ Light destination listener
 */
public class GssMQLightClientDestinationListener<T> implements DestinationListener<Void> {

	public static final String COPYRIGHT_NOTICE = "(c) Sample Vendor 2010, 2015";

	/**
	 * Owner whose GssSubscribeTestMessages receives each delivered payload; it must be non-null by
	 * the time a message arrives.
	 */
	private GssMQLightClientSubscriber subscriber = null;		// This subscriber
	/**
	 * Null until the first callback; each callback overwrites it with the client that invoked it.
	 */
	private NonBlockingClient nonBlockingClient = null;			// The non blocking client
	/**
	 * Reset to null by a message or a malformed delivery; holds the error passed to
	 * onUnsubscribed, which may itself be null.
	 */
	private Exception clientException = null; 					// The client exception
	/**
	 * Keeps the last string payload even after later byte messages, because onMessage only sets
	 * the field matching the delivery type.
	 */
	private String stringData = "";								// String data
	/**
	 * Null until a byte message arrives, and set back to null by a malformed delivery or an
	 * unsubscribe.
	 */
	private ByteBuffer byteData = null;							// Byte data
	/**
	 * Trace captured at construction and used by every callback, since the API callbacks carry no
	 * trace argument.
	 */
	private GssTrace gssTrace = null;

	/**
	 * Only stores the trace and subscriber; the client is learned later from the first callback.
	 */
	public GssMQLightClientDestinationListener(GssTrace t,
			GssMQLightClientSubscriber cl) {
		t.in(1,"GssMQLightClientDestinationListener.GssMQLightClientDestinationListener");
		//---------------------------------------------------------
		// Details of this instance here
		//---------------------------------------------------------
		subscriber = cl;
		gssTrace = t;
		t.out(1,"GssMQLightClientDestinationListener.GssMQLightClientDestinationListener");
	}

	/**
	 * Clears any earlier exception, saves the payload, passes the same value to the test messages,
	 * logs the delivery properties and finally increments the count, so the count rises once per
	 * delivered message of either kind.
	 */
	@Override
	public void onMessage(NonBlockingClient client, Void context,
			Delivery delivery) {
		gssTrace.in(1,"GssMQLightClientDestinationListener.onMessage");
		nonBlockingClient = client;
		clientException = null;
		// Any delivery that is not a StringDelivery is handled as bytes; the cast below requires
		// it to be a BytesDelivery.
		if( delivery instanceof StringDelivery) {
			// -----------------------------------------------------
			// Save in this class
			// -----------------------------------------------------
			stringData = ((StringDelivery)delivery).getData();
			if (gssTrace.isTracing){
				gssTrace.info(1,"GssMQLightClientDestinationListener.onMessage",300,"String data:");
				gssTrace.info(1,"GssMQLightClientDestinationListener.onMessage",300, stringData);
			}
			// -----------------------------------------------------
			// Save in the test message class
			// -----------------------------------------------------
			subscriber.getGssSubscribeTestMessages().notifyMessageReceived(gssTrace,stringData);
		}
		else {
			// -----------------------------------------------------
			// Save in this class
			// -----------------------------------------------------
			byteData = ((BytesDelivery)delivery).getData();
			if (gssTrace.isTracing){
				gssTrace.info(1,"GssMQLightClientDestinationListener.onMessage",300,"Byte data:");
				// Logs the bytes rendered by GssBytes as a hex string rather than the buffer
				// object itself.
				gssTrace.info(1,"GssMQLightClientDestinationListener.onMessage",300, GssBytes.getByteBufferAsHexString (byteData)  );
			}
			// -----------------------------------------------------
			// Save in the test message class
			// -----------------------------------------------------
			subscriber.getGssSubscribeTestMessages().notifyMessageReceived(gssTrace,byteData);
		}
		if (gssTrace.isTracing){
			gssTrace.info(1,"GssMQLightClientDestinationListener.onMessage",300,"Message properties:");
			gssTrace.info(1,"GssMQLightClientDestinationListener.onMessage",300,"  topic=" + delivery.getTopic());
			gssTrace.info(1,"GssMQLightClientDestinationListener.onMessage",300,"  topicPattern=" + delivery.getTopicPattern());
			gssTrace.info(1,"GssMQLightClientDestinationListener.onMessage",300,"  qos=" + delivery.getQOS());
			gssTrace.info(1,"GssMQLightClientDestinationListener.onMessage",300,"  share=" + delivery.getShare());
			gssTrace.info(1,"GssMQLightClientDestinationListener.onMessage",300,"  ttl=" + delivery.getTtl());
			gssTrace.info(1,"GssMQLightClientDestinationListener.onMessage",300,"  type=" + delivery.getType());
		}
		//---------------------------------------------------------
		// Increment the current total
		//---------------------------------------------------------
		subscriber.getGssSubscribeTestMessages().updateCurrentMessageCount(gssTrace);
		gssTrace.out(1,"GssMQLightClientDestinationListener.onMessage");
	}

	//---------------------------------------------------------
	// Called by the MQ Light API when a malformed message is returned
	//---------------------------------------------------------
	@Override
	public void onMalformed(NonBlockingClient client, Void context,
			MalformedDelivery delivery) {
		gssTrace.in(1,"GssMQLightClientDestinationListener.onMalformed");
		if( gssTrace.isTracing){
			gssTrace.info(1,"GssMQLightClientDestinationListener.onMalformed",300,"Received malformed data");
		}
		nonBlockingClient = client;
		stringData = "[malformed data]";
		byteData = null;
		clientException = null;
		gssTrace.out(1,"GssMQLightClientDestinationListener.onMalformed");
	}

	//---------------------------------------------------------
	// Called by the MQ Light API when a client unsubscribes to a topic
	//---------------------------------------------------------
	@Override
	public void onUnsubscribed(NonBlockingClient client, Void context,
			String topicPattern, String share, Exception error) {
		gssTrace.in(1,"GssMQLightClientDestinationListener.onUnsubscribed");
		if( gssTrace.isTracing){
			gssTrace.info(1,"GssMQLightClientDestinationListener.onUnsubscribed",300,"Unsubscribe for client:" + client.getId());
			gssTrace.info(1,"GssMQLightClientDestinationListener.onUnsubscribed",300,"  topicPattern=" + topicPattern);
			gssTrace.info(1,"GssMQLightClientDestinationListener.onUnsubscribed",300,"  share=" + share);
			if( error != null) {
				gssTrace.info(1,"GssMQLightClientDestinationListener.onUnsubscribed",300,"  error=" + error.getMessage());
				gssTrace.info(1,"GssMQLightClientDestinationListener.onUnsubscribed",300,gssTrace.getJavaStack(error));
			}
		}
		nonBlockingClient = client;
		stringData = "";
		byteData = null;
		clientException = error;
		gssTrace.out(1,"GssMQLightClientDestinationListener.onUnsubscribed");
	}

	/**
	 * Returns the client from the most recent callback, or null if no callback has run yet.
	 */
	public NonBlockingClient getNonBlockingClient() {
		return nonBlockingClient;
	}

	public Exception getException() {
		return clientException;
	}

	public String getStringData() {
		return stringData;
	}

	public ByteBuffer getByteData() {
		return byteData;
	}

}
