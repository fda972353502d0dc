/*
 * Subscribes the MQ Light client of a GssMQLightClient to one topic and later unsubscribes it,
 * routing deliveries through a GssMQLightClientDestinationListener into the
 * GssSubscribeTestMessages given at construction. Before a subscribe is issued, its topic string
 * is registered in GssMQLightDataModel through static calls, so a second subscribe to the same
 * topic through that model is refused with GSS6009; unsubscribe removes the registration.
 * unsubscribe acts only after a subscribe has been issued, because it uses the topic and share
 * that subscribe saved. Failures are recorded in a volatile GssException rather than thrown, and
 * equals, hashCode and toString rely on a name fixed at construction.
 */
package com.melvomex.wmq.mqlight.internal.object;

import com.melvomex.utils.internal.base.GssException;
import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.wmq.mqlight.internal.base.GssMQLightCommon;
import com.melvomex.wmq.mqlight.internal.base.GssMQLightDataModel;
import com.melvomex.wmq.mqlight.internal.base.GssMQLightSystemMessage;
import com.melvomex.wmq.mqlight.internal.tasks.GssSubscribeTestMessages;
import com.ibm.mqlight.api.CompletionListener;
import com.ibm.mqlight.api.NonBlockingClient;
import com.ibm.mqlight.api.SubscribeOptions;

public class GssMQLightClientSubscriber {

	public static final String COPYRIGHT_NOTICE = "(c) Sample Vendor 2010, 2015";

	/**
	 * Fixed in the constructor as "Subscriber for " plus the parent's display name, with the
	 * client id in brackets when a client exists.
	 */
	private String name = null;
	/**
	 * Set only after a subscribe is issued; unsubscribe reads it together with shareName.
	 */
	private String topicName = null;
	private String shareName = null;
	private GssMQLightClient parent = null;
	/**
	 * Replaced by a new listener on each subscribe that has a client, even when the subscribe is
	 * then refused.
	 */
	private GssMQLightClientDestinationListener<Object> gssMQLightClientDestinationListener = null;
	/**
	 * Written by the options build, the topic check, the catch blocks and the completion
	 * callbacks; nothing resets it to null.
	 */
	private volatile GssException gssException = null;
    private GssSubscribeTestMessages gssSubscribeTestMessages = null;
    /**
     * True from an issued subscribe until an issued unsubscribe; while false, unsubscribe does
     * nothing.
     */
    private boolean subscribed = false;

	public GssMQLightClientSubscriber(GssTrace t,GssMQLightClient client,GssSubscribeTestMessages testMessageSub)
	{
		t.in(1,"GssMQLightClientSubscriber.GssMQLightClientSubscriber");
		//---------------------------------------------------------
		// Details of this instance here
		//---------------------------------------------------------
		parent = client;
		// The destination listener reads this through getGssSubscribeTestMessages for each
		// message, so it must not be null when messages can arrive.
		gssSubscribeTestMessages = testMessageSub;
		if( parent.getMQLightClient() == null) {
			name = "Subscriber for " + parent.getDisplayName();
		}
		else {
			name = "Subscriber for " + parent.getDisplayName() + " (" + parent.getMQLightClient().getId() + ")";
		}
		if( t.isTracing) {
			t.info(1,"GssMQLightClientSubscriber.GssMQLightClientSubscriber",300,"Created GSS MQ Light client " +name);
		}
		t.out(1,"GssMQLightClientSubscriber.GssMQLightClientSubscriber");
	}

	/**
	 * Issue the subscribe
	 * @return true if the subscribe was issued
	 */
	public boolean subscribe(GssTrace t,String topic, int qos, Long ttl, String share, int credit, boolean auto) {

		// True only when the options built, the topic was free and the subscribe call did not
		// throw; an asynchronous failure later sets gssException but leaves the returned true.
		// With no client it returns false without touching gssException.
		boolean result = false;		// Assume this will fail
		t.in(1,"GssMQLightClientSubscriber.subscribe");
		//---------------------------------------------------------
		// Check that we have an MQ Light client
		//---------------------------------------------------------
		if( parent.getMQLightClient() != null) {
			//---------------------------------------------------------
			// Issue the subscribe here
			//---------------------------------------------------------
			if( t.isTracing) {
				t.info(1,"GssMQLightClientSubscriber.subscribe",300,"Topic='" + topic +"'");
				t.info(1,"GssMQLightClientSubscriber.subscribe",300,"QOS=" + qos);
				t.info(1,"GssMQLightClientSubscriber.subscribe",300,"TTL=" + ttl);
				t.info(1,"GssMQLightClientSubscriber.subscribe",300,"Share=" + share);
				t.info(1,"GssMQLightClientSubscriber.subscribe",300,"Credit=" + credit);
				t.info(1,"GssMQLightClientSubscriber.subscribe",300,"AutoConfirm=" + auto);
			}
			//---------------------------------------------------------
			// Create the destination listener to handle delivered messages
			//---------------------------------------------------------
			gssMQLightClientDestinationListener = new GssMQLightClientDestinationListener<Object>(t,this);
			// Null options mean the build threw and GSS6008 is already in gssException.
			SubscribeOptions options = buildSubscribeOptions(t,qos,ttl,share,credit,auto);
			try {
				//---------------------------------------------------------
				// Check the options are OK and we are not already subscribing  to the topic
				//---------------------------------------------------------
				if( options != null && !isTopicStringInUse(t,topic) ) {
					//---------------------------------------------------------
					// Perform the actual subscribe here
					//---------------------------------------------------------
					parent.getMQLightClient().subscribe(topic, options, gssMQLightClientDestinationListener, new CompletionListener<Void>() {

				        @Override
				        public void onSuccess(NonBlockingClient client, Void context)
				         {
				        	if (t.isTracing) {
								 t.info(1,"GssMQLightClientSubscriber.subscribe",800,"Subscribed to: '" + topic +"'");
				        	}
				        }

				        // Records GSS6003 only; the topic stays registered in the data model and
				        // subscribed is left true.
				        @Override
				        public void onError(NonBlockingClient client, Void context, Exception exception)
				        {
				        	if (t.isTracing) {
								 t.info(1,"GssMQLightClientSubscriber.subscribe",800,"Error subscribing to: '" + topic +"'");
								 t.info(1,"GssMQLightClientSubscriber.subscribe",800,exception.getMessage());
				        	}
				             // code to handle the failure
				        	 gssException = new  GssException(GssMQLightSystemMessage.getMessage("GSS6003",topic),exception,"GSS6003",99,2);
				         }
				    }, null);
					result = true;
					subscribed = true;
					// Saved only once issued, so a refused subscribe keeps the topic this
					// instance holds for unsubscribe.
					topicName = topic;			// Save for unsubscribe
					shareName = share;
				}
			}
			catch( Exception e) {
				// Reached after isTopicStringInUse claimed the topic, so the claim is released.
				GssMQLightDataModel.removeSubscribeTopicString(topic);
				// GSS6003 replaces any earlier exception, and result stays false.
				gssException = new  GssException(GssMQLightSystemMessage.getMessage("GSS6003",topic),e,"GSS6003",99,2);
	    		if( t.isTracing ) {
					t.info(1,"GssMQLightClientSubscriber.subscribe",800,"Subscribe failed:" + e.getMessage());
					t.info(1,"GssMQLightClientSubscriber.subscribe",800, t.getJavaStack(e));
				}
			}
		}
		t.out(1,"GssMQLightClientSubscriber.subscribe");
		return result;
	}

	/**
	 * Removes the topic from the data model and clears subscribed as soon as the unsubscribe call
	 * returns, before the server confirms it, so the same topic can be subscribed again at once.
	 */
	public void unsubscribe(GssTrace t) {
		t.in(1,"GssMQLightClientSubscriber.unsubscribe");
		//---------------------------------------------------------
		// Check that we have an MQ Light client & we have subscribed
		//---------------------------------------------------------
		if( parent.getMQLightClient() != null && subscribed) {
			try {
				//---------------------------------------------------------
				// Issue the unsubscribe here
				//---------------------------------------------------------
				if( t.isTracing) {
					t.info(1,"GssMQLightClientSubscriber.unsubscribe",300,"Topic='" + topicName +"'");
					t.info(1,"GssMQLightClientSubscriber.unsubscribe",300,"Share=" + shareName);
				}
				parent.getMQLightClient().unsubscribe(topicName,shareName, new CompletionListener<Void>() {

			        @Override
			        public void onSuccess(NonBlockingClient client, Void context)
			         {
			        	if (t.isTracing) {
							 t.info(1,"GssMQLightClientSubscriber.unsubscribe",800,"Unsubscribed to: '" + topicName +"'");
			        	}
			        }

			        // The topic was already removed from the data model when the call returned, so
			        // this failure is recorded only as GSS6005 and the registration is not
			        // restored.
			        @Override
			        public void onError(NonBlockingClient client, Void context, Exception exception)
			        {
			            if (t.isTracing) {
							 t.info(1,"GssMQLightClientSubscriber.unsubscribe",800,"Error unsubscribing to: '" + topicName +"'");
							 t.info(1,"GssMQLightClientSubscriber.unsubscribe",800,exception.getMessage());
			            }
			            // code to handle the failure
			        	gssException = new  GssException(GssMQLightSystemMessage.getMessage("GSS6005",topicName),exception,"GSS6005",99,2);
			         }
			    }, null);
				//---------------------------------------------------------
				// Clear the topic string from the list
				//---------------------------------------------------------
				GssMQLightDataModel.removeSubscribeTopicString(topicName);
				subscribed = false;
			}
			catch( Exception e) {
	    		if( t.isTracing ) {
					t.info(1,"GssMQLightClientSubscriber.unsubscribe",800,"Unsubscribe failed:" + e.getMessage());
					t.info(1,"GssMQLightClientSubscriber.unsubscribe",800, t.getJavaStack(e));
				}
	    		gssException = new  GssException(GssMQLightSystemMessage.getMessage("GSS6005",topicName),e,"GSS6005",99,2);
			}
		}
		t.out(1,"GssMQLightClientSubscriber.unsubscribe");
	}

	/**
	 * Returns null after recording GSS6008 when any builder step throws; subscribe treats null as
	 * a refusal.
	 */
	private SubscribeOptions buildSubscribeOptions(GssTrace t, int qos, Long ttl, String share, int credit, boolean auto) {
		SubscribeOptions.SubscribeOptionsBuilder subOptBuilder =  SubscribeOptions.builder();
		SubscribeOptions options = null;
		t.in(1,"GssMQLightClientSubscriber.buildSubscribeOptions");

		try {
			subOptBuilder.setQos(GssMQLightCommon.getQOS(t,qos));
			//---------------------------------------------------------
			// The following is only applicable if qos==0
			// i.e. At least once
			//---------------------------------------------------------
			if( qos == GssMQLightCommon.QOS_AT_LEAST_ONCE) {
				subOptBuilder.setAutoConfirm(auto);
			}
			//---------------------------------------------------------
			// Following can be set all the time
			//---------------------------------------------------------
			subOptBuilder.setTtl(ttl);
			// A null or empty share leaves the builder's share unset.
			if( share != null && share.length() > 0) {
				subOptBuilder.setShare(share);
			}
			// Credit is passed unchecked; any value the builder rejects by throwing ends in the
			// catch below.
			subOptBuilder.setCredit(credit);
			options = subOptBuilder.build();
		}
		catch( Exception e) {
    		if( t.isTracing ) {
				t.info(1,"GssMQLightClientSubscriber.buildSubscribeOptions",800,"Build options failed:" + e.getMessage());
				t.info(1,"GssMQLightClientSubscriber.buildSubscribeOptions",800, t.getJavaStack(e));
			}
    		gssException = new  GssException(GssMQLightSystemMessage.getMessage("GSS6008"),e,"GSS6008",99,2);
		}
		t.out(1,"GssMQLightClientSubscriber.buildSubscribeOptions");
		return options;
	}

	/**
	 * Equality compares names, which matches hashCode hashing the same name.
	 */
	public boolean equals(Object obj)
	{
		boolean retValue = false;
		if (this == obj)
			retValue = true;
		else if (obj instanceof GssMQLightClientSubscriber)
		{
			GssMQLightClientSubscriber qm = (GssMQLightClientSubscriber)obj;
			retValue = qm.toString().equals(this.toString());
		}
		return retValue;
	}

	public int hashCode()
	{
		return name.hashCode();
	}

	public GssException getGssException() {
		return gssException;
	}


	public String toString() {
		return name;
	}

	/**
	 * Check to see if this topic string is already in use
	 * @return true if topic string is in use
	 */
	private boolean isTopicStringInUse(GssTrace t, String topicName) {
		//---------------------------------------------------------
		// Check to see if this topic string has been used before
		// for a subscribe
		//---------------------------------------------------------
		boolean inUse = GssMQLightDataModel.isSubscribeTopicString(topicName);
		// A free topic is claimed here as a side effect, so false means the topic is now
		// registered for this caller and must be removed if the subscribe then fails.
		if( !inUse ) {
			//---------------------------------------------------------
			// We have not subscribed to this
			//---------------------------------------------------------
			GssMQLightDataModel.addSubscribeTopicString(topicName);
		}
		else {
			//---------------------------------------------------------
			// Topic string already in use
			//---------------------------------------------------------
			gssException = new  GssException(GssMQLightSystemMessage.getMessage("GSS6009",topicName),"GSS6009",99,2);
    		if( t.isTracing ) {
				t.info(1,"GssMQLightClientSubscriber.isTopicStringInUse",800,"Topic string already in use:" + topicName);
			}
		}
		// True means refused: GSS6009 is in gssException and nothing was added to the model.
		return inUse;
	}

	/**
	 * Called by the destination listener for each delivered message and for each count update.
	 */
	public GssSubscribeTestMessages getGssSubscribeTestMessages() {
		return gssSubscribeTestMessages;
	}
}
