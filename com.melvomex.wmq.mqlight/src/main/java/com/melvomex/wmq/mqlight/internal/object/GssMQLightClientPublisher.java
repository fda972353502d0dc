/*
 * Publishes string or byte messages through the MQ Light client held by a GssMQLightClient parent.
 * Each send builds SendOptions from a numeric QOS, mapped by GssMQLightCommon.getQOS, and a TTL,
 * then issues a non-blocking send whose completion listener only traces success and records a
 * GSS6004 GssException on failure. The boolean a send returns says only whether the send call was
 * issued without throwing; a later delivery failure is visible solely through getGssException.
 * equals, hashCode and toString all rest on the name fixed at construction.
 */
package com.melvomex.wmq.mqlight.internal.object;

import com.melvomex.utils.internal.base.GssException;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.wmq.mqlight.internal.base.GssMQLightCommon;
import com.melvomex.wmq.mqlight.internal.base.GssMQLightSystemMessage;
import com.ibm.mqlight.api.CompletionListener;
import com.ibm.mqlight.api.NonBlockingClient;
import com.ibm.mqlight.api.SendOptions;

import java.nio.ByteBuffer;

public class GssMQLightClientPublisher {

	public static final String COPYRIGHT_NOTICE = "(c) Sample Vendor 2010, 2015";

	/**
	 * Built once in the constructor from the parent's display name, plus the client id when a
	 * client exists, e.g. "Publisher for A (7)" for display name A and id 7.
	 */
	private String name;								// The name of this publisher
	/**
	 * Source of the MQ Light client; it is looked up again on each send, so a client the parent
	 * obtains later is picked up.
	 */
	private GssMQLightClient parent = null;
	/**
	 * Volatile so a value written inside a completion callback is seen by whichever thread calls
	 * getGssException.
	 */
	private volatile GssException gssException = null;

	public GssMQLightClientPublisher(GssTrace t,GssMQLightClient client)
	{
		t.in(1,"GssMQLightClientPublisher.GssMQLightClientPublisher");
		//---------------------------------------------------------
		// Details of this instance here
		//---------------------------------------------------------
		parent = client;
		// With no client the id is unavailable, so the name carries only the display name.
		if( parent.getMQLightClient() == null) {
			name = "Publisher for " + parent.getDisplayName();
		}
		else {
			name = "Publisher for " + parent.getDisplayName() + " (" + parent.getMQLightClient().getId() + ")";
		}
		if( t.isTracing) {
			t.info(1,"GssMQLightClientPublisher.GssMQLightClientPublisher",300,"Created GSS MQ Light client " +name);
		}
		t.out(1,"GssMQLightClientPublisher.GssMQLightClientPublisher");
	}

	/**
	 * Only traces the close; it does not close or disconnect the parent's client.
	 */
	public void close(GssTrace t) {
		t.in(1,"GssMQLightClientPublisher.close");
		//---------------------------------------------------------
		// Trace the close here
		//---------------------------------------------------------
		if( t.isTracing) {
			t.info(1,"GssMQLightClientPublisher.close",300,"Closing " +name);
		}
		t.out(1,"GssMQLightClientPublisher.close");
	}

	/**
	 * Returns true once the send is handed to the client without an exception; returns false when
	 * there is no client or the call throws, and only the throwing case sets gssException. A true
	 * result does not mean the message was delivered.
	 */
	public boolean sendStringData(GssTrace t,String topic, String data, int qos, Long ttl) {

		boolean send = false;		// Assume we fail to send the message
		t.in(1,"GssMQLightClientPublisher.sendStringData");
		if (t.isTracing) {
			t.info(1,"GssMQLightClientPublisher.sendStringData",300,"Topic='" + topic +"'");
			t.info(1,"GssMQLightClientPublisher.sendStringData",300,"Data='" + data +"'");
			t.info(1,"GssMQLightClientPublisher.sendStringData",300,"QOS=" + qos);
			t.info(1,"GssMQLightClientPublisher.sendStringData",300,"TTL=" + ttl);
		}
		// Built outside the try, so any exception from getQOS or the builder reaches the caller
		// instead of being recorded in gssException.
		SendOptions opts = SendOptions.builder()
				.setQos( GssMQLightCommon.getQOS(t,qos) )
				.setTtl( ttl )
				.build();

		//---------------------------------------------------------
		// Check that we have a valid MQ Light client
		//---------------------------------------------------------
		if( parent.getMQLightClient() != null) {
			//---------------------------------------------------------
			// Issue the send here
			//---------------------------------------------------------
			try {
				// The null third argument sends no message properties; the final null is the
				// context the listener receives.
				parent.getMQLightClient().send(topic, data, null, opts, new CompletionListener<byte[]>() {

			        @Override
			        public void onSuccess(NonBlockingClient client, byte[] context)
			         {
			        	if (t.isTracing) {
							 t.info(1,"GssMQLightClientPublisher.sendStringData",300,"Send successful: '" + data +"'");
			        	}
			        }

			        // Runs after this method has returned and overwrites gssException, so only the
			        // latest failure across all sends is kept.
			        @Override
			        public void onError(NonBlockingClient client, byte[] context, Exception exception)
			         {
			        	if (t.isTracing) {
							 t.info(1,"GssMQLightClientPublisher.sendStringData",300,"Send failed:" + exception.getMessage());
							 t.info(1,"GssMQLightClientPublisher.sendStringData",300, t.getJavaStack(exception));
			        	}
			             // code to handle the failure
			        	gssException = new  GssException(t,GssMQLightSystemMessage.getMessage("GSS6004",topic),exception,"GSS6004",2);
			         }
			    }, null);
				// Reached only if send did not throw; completion is reported later through the
				// listener.
				send = true;
			}
			catch( Exception e) {
	    		if( t.isTracing ) {
					t.info(1,"GssMQLightClientPublisher.sendStringData",800,"Send failed:" + e.getMessage());
					t.info(1,"GssMQLightClientPublisher.sendStringData",800, t.getJavaStack(e));
				}
	    		gssException = new  GssException(t,GssMQLightSystemMessage.getMessage("GSS6004",topic),e,"GSS6004",2);
			}
		}
		else {
    		// No client: returns false and leaves gssException as it was.
    		if( t.isTracing ) {
				t.info(1,"GssMQLightClientPublisher.sendStringData",900, "GssError: No MQ Light client");
    		}
		}
		t.out(1,"GssMQLightClientPublisher.sendStringData");
		return send;
	}

	/**
	 * Same flow and return rule as sendStringData, but the buffer is sent as a byte payload.
	 */
	public boolean sendByteData(GssTrace t,String topic, ByteBuffer data, int qos, Long ttl) {

		boolean send = false;		// Assume we fail to send the message
		t.in(1,"GssMQLightClientPublisher.sendByteData");
		if (t.isTracing) {
			t.info(1,"GssMQLightClientPublisher.sendByteData",300,"Topic='" + topic +"'");
			// Concatenating a ByteBuffer logs its toString, which shows position, limit and
			// capacity rather than the bytes.
			t.info(1,"GssMQLightClientPublisher.sendByteData",300,"Data='" + data +"'");
			t.info(1,"GssMQLightClientPublisher.sendByteData",300,"QOS=" + qos);
			t.info(1,"GssMQLightClientPublisher.sendByteData",300,"TTL=" + ttl);
		}
		SendOptions opts = SendOptions.builder()
				.setQos( GssMQLightCommon.getQOS(t,qos) )
				.setTtl( ttl )
				.build();

	//===============================================================
	// Check that we have a valid MQ Light client
	//===============================================================
		if( parent.getMQLightClient() != null) {
			//---------------------------------------------------------
			// Issue the send here
			//---------------------------------------------------------
		try {
			parent.getMQLightClient().send(topic, data, null, opts, new CompletionListener<byte[]>() {

		        @Override
		        public void onSuccess(NonBlockingClient client, byte[] context)
		         {
		        	if (t.isTracing) {
						 t.info(1,"GssMQLightClientPublisher.sendByteData",300,"Send successful: '" + data +"'");
		        	}
		        }

		        @Override
		        public void onError(NonBlockingClient client, byte[] context, Exception exception)
		         {
		        	if (t.isTracing) {
						 t.info(1,"GssMQLightClientPublisher.sendByteData",300,"Send failed:" + exception.getMessage());
						 t.info(1,"GssMQLightClientPublisher.sendByteData",300, t.getJavaStack(exception));
		        	}
		             // code to handle the failure
		        	gssException = new  GssException(t,GssMQLightSystemMessage.getMessage("GSS6004",topic),exception,"GSS6004",2);
		         }
		    }, null);
			send = true;
		}
		catch( Exception e) {
    		if( t.isTracing ) {
				t.info(1,"GssMQLightClientPublisher.sendByteData",800,"Send failed:" + e.getMessage());
				t.info(1,"GssMQLightClientPublisher.sendByteData",800, t.getJavaStack(e));
			}
    		gssException = new  GssException(t,GssMQLightSystemMessage.getMessage("GSS6004",topic),e,"GSS6004",2);
		}
	}
		else {
    		if( t.isTracing ) {
				t.info(1,"GssMQLightClientPublisher.sendByteData",900, "GssError: No MQ Light client");
    		}
		}

		t.out(1,"GssMQLightClientPublisher.sendByteData");
		return send;
	}

	/**
	 * Two publishers are equal when their names match, e.g. two made for a parent with the same
	 * display name and client id; this agrees with hashCode, which hashes the same name.
	 */
	public boolean equals(Object obj)
	{
		boolean retValue = false;
		if (this == obj)
			retValue = true;
		else if (obj instanceof GssMQLightClientPublisher)
		{
			GssMQLightClientPublisher qm = (GssMQLightClientPublisher)obj;
			retValue = qm.toString().equals(this.toString());
		}
		return retValue;
	}

	public int hashCode()
	{
		return name.hashCode();
	}

	/**
	 * Returns the latest send failure, from either the catch or an asynchronous onError, or null
	 * if none occurred; a later successful send does not clear it.
	 */
	public GssException getGssException() {
		return gssException;
	}


	public String toString() {
		return name;
	}

}
