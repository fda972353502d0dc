/*
 * Holds process-wide static state for the MQ Light tooling: the connection store, one client
 * object per stored connection, and the set of subscribed topic strings. init and close count
 * users by id. The first init loads the store from disk and wraps each saved connection in a
 * client. The close that removes the last id saves the store, closes every client and clears the
 * client list. The lookup methods go through the store, so init must run before them; until it
 * does the store is null.
 */
package com.melvomex.wmq.mqlight.internal.base;

import com.melvomex.utils.internal.trace.GssTrace;
import com.melvomex.wmq.mqlight.internal.object.GssMQLightClient;
import com.melvomex.wmq.mqlight.internal.object.IGssMQLightListener;

import java.util.ArrayList;

public class GssMQLightDataModel
{
	public static final String COPYRIGHT_NOTICE = "(c) Acme Labs 2010, 2015"; //$NON-NLS-1$

	public static ArrayList<GssMQLightClient> gssMQLightClients = new ArrayList<GssMQLightClient>();

	public static GssMQLightConnections gssMQLightClientConnections = null;

	/**
	 * Tracks whether the store and clients are loaded; the last close resets it, so a later init
	 * loads them again.
	 */
	private static boolean initialised = false;
	/**
	 * Ids of the current users. An id is added once however many times init is called with it, and
	 * a single close removes it.
	 */
	private static ArrayList<String> applications = new ArrayList<String>();

	private static ArrayList<String> subscribeTopicStrings = new ArrayList<String>();

	public static void init(GssTrace t, String id)
	{
		t.in(1, "GssMQLightDataModel.init");

		// ensure all applications using this data model are known
		if (!applications.contains(id))
		{
			applications.add(id);
			if (GssTrace.isTracing)
			{
				t.info(1, "GssMQLightDataModel.init",
						800, "GSS MQ Light DataModel ready for " + id);
			}
		}

		if (!initialised)
		{
			if (GssTrace.isTracing)
			{
				t.info(1, "GssMQLightDataModel.init",
						800, "GSS MQ Light DataModel initialised by " + id);
			}

			initialised = true;

			// Creating the store reads the file, and a new store is created on every init after a
			// full close.
			gssMQLightClientConnections = new GssMQLightConnections(t);

			// add saved entries
			for (int i = 0; i < gssMQLightClientConnections.getConnections().size(); i++)
			{
				gssMQLightClients.add(new GssMQLightClient(t, gssMQLightClientConnections.getConnections().get(i)));
			}
		}

		t.out(1, "GssMQLightDataModel.init");
	}

	public static void close(GssTrace t, String id)
	{
		t.in(1, "GssMQLightDataModel.close");

		if (GssTrace.isTracing)
		{
			t.info(1, "GssMQLightDataModel.close",
					800, "GSS MQ Light DataModel close request for " + id);
		}

		// remove the application from the list of applications
		applications.remove(id);

		if ((initialised == true) && (applications.size() == 0))  // last application using data model close connections
		{
			if (GssTrace.isTracing)
			{
				t.info(1, "GssMQLightDataModel.close",
						800, "GSS MQ Light DataModel closing now, by " + id);
			}

			// Saves before closing the clients, so persisted connections are written even if a
			// client close fails.
			gssMQLightClientConnections.exportData(t);

			// disconnect all the connections

			for (int i = 0; i < gssMQLightClients.size(); i++)
			{
				gssMQLightClients.get(i).close(t);
			}

			gssMQLightClients.clear();

			initialised = false;

		}

		t.out(1, "GssMQLightDataModel.close");
	}

	/**
	 * Registers or merges qmc in the store, then reuses the listed client that matches it or
	 * builds a new one, keeping a new client in the list only if qmc persists. With a listener,
	 * the client receives it, starts connecting asynchronously, and null is returned. Without a
	 * listener, nothing connects and the client is returned.
	 */
	public static GssMQLightClient getMQLightClient(GssTrace t, IGssMQLightListener listener, GssMQLightConnection qmc)
	{
		 GssMQLightClient gssMQLightClient = null;

		 t.in(1, "GssMQLightDataModel.getMQLightClient");

		 gssMQLightClientConnections.addConnection(t, qmc);

		 if (gssMQLightClients.contains(qmc))
		 {
			 for (int i = 0; i < gssMQLightClients.size(); i++)
			 {
				 if (gssMQLightClients.get(i).equals(qmc))
				 {
					 gssMQLightClient = gssMQLightClients.get(i);
					 break;
				 }
			 }
		 }
		 else
		 {
			 // create connection
			 gssMQLightClient = new GssMQLightClient(t, qmc);

			 // check whether the queue connection is to be persisted or not
			 if (qmc.isPersist())
			 {
				 // add to local list
				 gssMQLightClients.add(gssMQLightClient);

				 if (GssTrace.isTracing)
				 {
					t.info(1, "GssMQLightDataModel.getMQLightClient",
							300, gssMQLightClient.getDisplayName() + " added to local list");
				 }
			 }
			 else
			 {
				 if (GssTrace.isTracing)
				 {
					t.info(1, "GssMQLightDataModel.getMQLightClient",
							300, gssMQLightClient.getDisplayName() + " not added to local list");
				 }
			}
		}

		if (gssMQLightClient != null)
		{
			connectToClient(t, listener, gssMQLightClient);
		}

		t.out(1, "GssMQLightDataModel.getMQLightClient");

		// return null when a listener is given
		if (listener != null)
		{
			gssMQLightClient = null;
		}

		return gssMQLightClient;
	}

	private static void connectToClient(GssTrace t, IGssMQLightListener listener, GssMQLightClient client)
	{
		t.in(1, "GssMQLightDataModel.connectToClient");

		if (listener != null)
		{
			client.setListener(listener);

			client.connectToServiceAsync(t);
		}

		t.out(1, "GssMQLightDataModel.connectToClient");
	}

	public static ArrayList<GssMQLightClient> getAllMQLightClients()
	{
		return gssMQLightClients;
	}

	public static void removeDefaultConnectionApp(String app)
	{
		gssMQLightClientConnections.removeDefaultConnectionApp(app);
	}

	public static GssMQLightConnection getDefaultConnectionApp(String app)
	{
		return gssMQLightClientConnections.getDefaultConnectionApp(app);
	}

	/**
	 * Builds a candidate from the arguments and returns the stored connection equal to it when one
	 * exists, so callers share that instance. Otherwise the candidate is appended to the store
	 * directly, without the merge that addConnection would do. For example, two calls with the
	 * same host, port and userid return the same object even if the passwords differ.
	 */
	public static GssMQLightConnection getGssMQLightConnection(GssTrace t, String host, int port, String user, String pswd)
	{
		GssMQLightConnection gssMQLightConnection = new GssMQLightConnection(t, host, port, user, pswd);

		t.in(1, "GssMQLightDataModel.getGssMQLightConnection");

		// check to see if we need to add to list
		if (gssMQLightClientConnections.getConnections().contains(gssMQLightConnection))
		{
			for (int i = 0; i < gssMQLightClientConnections.getConnections().size(); i++)
			{
				if (gssMQLightClientConnections.getConnections().get(i).equals(gssMQLightConnection))
				{
					gssMQLightConnection = gssMQLightClientConnections.getConnections().get(i);
					break;
				}
			}
		}
		else
		{
			// new so add it to local list
			gssMQLightClientConnections.getConnections().add(gssMQLightConnection);
			if (GssTrace.isTracing)
			{
				t.info(1, "GssMQLightDataModel.getGssMQLightConnection",
						300, gssMQLightConnection.getDisplayName() + " added to local list");
			}
		}

		t.out(1, "GssMQLightDataModel.getGssMQLightConnection");

		return gssMQLightConnection;
	}

	public static boolean isSubscribeTopicString(String topic)
	{
		boolean inUse = false;

		if (subscribeTopicStrings.contains(topic))
		{
			inUse = true;
		}

		return inUse;
	}

	/**
	 * Keeps topics unique: returns false and changes nothing when the topic is already listed.
	 */
	public static boolean addSubscribeTopicString(String topic)
	{
		boolean added = false;

		if (!subscribeTopicStrings.contains(topic))
		{
			subscribeTopicStrings.add(topic);
			added = true;
		}

		return added;
	}

	/**
	 * Returns false when the topic was not listed.
	 */
	public static boolean removeSubscribeTopicString(String topic)
	{
		boolean removed = false;

		if (subscribeTopicStrings.contains(topic))
		{
			subscribeTopicStrings.remove(topic);
			removed = true;
		}

		return removed;
	}

	public static void removeAllSubscribeTopicStrings()
	{
		subscribeTopicStrings.clear();
	}
}
