/*
 * Describes one MQ Light service endpoint: its host, port, credentials, a persist flag and the
 * list of applications that use it by default. The constructor fixes the connection type and
 * derives a display name and a unique id from host, port and userid. Because equals and hashCode
 * rest on that id, list lookups in the connection store match entries by it. update merges a newer
 * description into an existing entry and keeps the old value wherever the new one is a default or
 * empty. The app list never holds null, empty or duplicate names.
 */
package com.melvomex.wmq.mqlight.internal.base;

import com.melvomex.utils.internal.trace.GssTrace;

import java.util.ArrayList;

public class GssMQLightConnection
{
	public static final String COPYRIGHT_NOTICE = "(c) Acme Labs 2010, 2015"; //$NON-NLS-1$

	/**
	 * Only CONNECTION_TYPE_MQLIGHT_CLIENT is assigned in this class; any other value reaches only
	 * the default branches of the switches.
	 */
	private int connectionType = 0;

	/**
	 * The constructor replaces each of these initial values with its arguments.
	 */
	private String serviceName = GssMQLightCommon.DEFAULT_SERVICE_HOST;
	private int servicePort = GssMQLightCommon.DEFAULT_SERVICE_PORT;
	private String userid = ""; //$NON-NLS-1$
	private String password = ""; //$NON-NLS-1$

	private String displayName = ""; //$NON-NLS-1$

	public static final int CONNECTION_TYPE_MQLIGHT_CLIENT = 20;

	private String uniqueId = ""; //$NON-NLS-1$
	private boolean persist = true;

	private ArrayList<String> defaultConnectsApps = new ArrayList<String>();

	public GssMQLightConnection(GssTrace t, String serviceName, int servicePort, String userid, String password)
	{
		super();

		t.in(1, "GssMQLightConnection.GssMQLightConnection"); //$NON-NLS-1$

		this.connectionType = CONNECTION_TYPE_MQLIGHT_CLIENT;

		this.serviceName = serviceName;
		this.servicePort = servicePort;
		this.userid = userid;
		this.password = password;

		// For example, host mqhost and port 5672 give the display name mqhost(5672).
		this.displayName = serviceName + "(" + servicePort + ")";

		// This must run after the fields above are set, because the id is built from them.
		createUniqueId(t);

		if (GssTrace.isTracing)
		{
			t.info(1, "GssMQLightConnection.GssMQLightConnection", //$NON-NLS-1$
					300, "Creating " + toString(t)); //$NON-NLS-1$
		}

		t.out(1, "GssMQLightConnection.GssMQLightConnection"); //$NON-NLS-1$
	}

	/**
	 * Compares type, host and uniqueId; port and userid count only through uniqueId, which
	 * contains both. This stays consistent with hashCode, which uses uniqueId alone.
	 */
	@Override
	public boolean equals(Object obj)
	{
		boolean retValue = false;

		if (obj == this)
		{
			retValue = true;
		}
		else if (obj instanceof GssMQLightConnection)
		{
			GssMQLightConnection qmc = (GssMQLightConnection)obj;

			if ((this.connectionType == qmc.getConnectionType()) &&
				(this.serviceName.equals(qmc.getServiceName())) &&
				(this.uniqueId.equals(qmc.getUniqueId())))
			{
				retValue = true;
			}
		}

		return retValue;
	}

	public int getConnectionType()
	{
		return this.connectionType;
	}

	public String getServiceName()
	{
		return this.serviceName;
	}

	public int getServicePort()
	{
		return this.servicePort;
	}

	/**
	 * An overload used for trace text; it shows the userid but never the password.
	 */
	protected String toString(GssTrace t)
	{
		String retValue = null;

		switch (this.connectionType)
		{
  	      // =============================================================
  	      // CONNECTION_TYPE_MQLIGHT_CLIENT
  	      // =============================================================
		case CONNECTION_TYPE_MQLIGHT_CLIENT:
			retValue = "Connection: " + this.serviceName + "(" + this.servicePort + "), userid='" + this.userid + "'";
			break;

  	      // =============================================================
  	      // UNDEFINED
  	      // =============================================================
		default:
			retValue = "Unknown connection type : " + this.connectionType;
		   break;
		}

		return retValue;
	}

	private void createUniqueId(GssTrace t)
	{
		t.in(1, "GssMQLightConnection.createUniqueId");

		// uniqueId starts as an empty string, so during construction this branch always builds the
		// id.
		if ((this.uniqueId == null) || (this.uniqueId.equals("")))
		{
			switch (this.connectionType)
			{
	  	      // =============================================================
	  	      // CONNECTION_TYPE_MQLIGHT_CLIENT
	  	      // =============================================================
			case CONNECTION_TYPE_MQLIGHT_CLIENT:
				// With host mqhost, port 5672 and userid u1 the id is mqhost(5672)u1; an empty
				// userid gives mqhost(5672).
				this.uniqueId = this.serviceName + "(" + this.servicePort + ")" + this.userid; //$NON-NLS-1$ //$NON-NLS-2$
			   break;
			default:
				if (GssTrace.isTracing)
				{
					t.info(1, "GssMQLightConnection.createUniqueId",
							300, "unique id not defined");
				}
			   break;
			}
		}

		if (GssTrace.isTracing)
		{
			t.info(1, "GssMQLightConnection.createUniqueId",
					300, "Unique id: " + this.uniqueId);
		}

		t.out(1, "GssMQLightConnection.createUniqueId");
	}

	public String getDisplayName()
	{
		return this.displayName;
	}

	public String getUniqueId()
	{
		return this.uniqueId;
	}

	public String getUserid()
	{
		return this.userid;
	}

	public String getPassword()
	{
		return this.password;
	}

	@Override
	public int hashCode()
	{
		return this.uniqueId.hashCode();
	}

	public boolean isPersist()
	{
		return this.persist;
	}

	public void setPersist(boolean b)
	{
		this.persist = b;
	}

	/**
	 * Ignores null, empty and already listed names, so the list holds each app at most once.
	 */
	public void addDefaultConnectionApp(String app)
	{
		if (app != null)
		{
			if (!app.equals(""))
			{
				if (!this.defaultConnectsApps.contains(app))
				{
					this.defaultConnectsApps.add(app);
				}
			}
		}
	}

	public void removeDefaultConnectionApp(String app)
	{
		if (app != null)
		{
			if (!app.equals(""))
			{
				if (this.defaultConnectsApps.contains(app))
				{
					this.defaultConnectsApps.remove(app);
				}
			}
		}
	}

	/**
	 * Joins the apps with commas and no spaces, so [a, b] gives "a,b" and an empty list gives an
	 * empty string; importData splits this same format back apart.
	 */
	public String getDefaultConnectionAppsAsString()
	{
		StringBuffer apps = new StringBuffer();

		for (int i = 0; i < this.defaultConnectsApps.size(); i++)
		{
			apps.append(this.defaultConnectsApps.get(i));

			if (i < this.defaultConnectsApps.size() - 1)
			{
				apps.append(",");
			}
		}

		return apps.toString();
	}

	/**
	 * Returns the live list rather than a copy, so changes made by a caller alter this connection.
	 */
	public ArrayList<String> getDefaultConnectionApps()
	{
		return this.defaultConnectsApps;
	}

	/**
	 * A null app never matches, because equals on a stored name returns false for null.
	 */
	public boolean isDefaultConnectionApp(String app)
	{
		boolean defConnection = false;

		for (int i = 0; i < this.defaultConnectsApps.size(); i++)
		{
			if (this.defaultConnectsApps.get(i).equals(app))
			{
				defConnection = true;
				break;
			}
		}

		return defConnection;
	}

	// TODO: make encrypted userid/password
	// what error checking should be done here ?
	public void update(GssTrace t, GssMQLightConnection conn)
	{
		t.in(1, "GssMQLightConnection.update");

		// Only the entry itself is skipped; an equal connection (same type, host and id) brings
		// its new password and apps.
		if (this != conn)
		{
			if (GssTrace.isTracing)
			{
				t.info(1, "GssMQLightConnection.update",
						300, "Current details: " + this.toString(t));
				t.info(1, "GssMQLightConnection.update",
						300, "New details: " + conn.toString(t));
			}

			// allow updates to remote host, password, etc but not to local host
			if (!GssMQLightCommon.DEFAULT_SERVICE_HOST.equals(conn.getServiceName()))
			{
				this.serviceName = conn.getServiceName();
			}
			// Each field below is replaced only when the incoming value is not its default: a new
			// port of 5672, an empty userid or password, or an empty app list leaves the current
			// value in place.
			if (conn.getServicePort() != GssMQLightCommon.DEFAULT_SERVICE_PORT)
			{
				this.servicePort = conn.getServicePort();
			}
			if (!"".equals(conn.getUserid()))
			{
				this.userid = conn.getUserid();
			}
			if (!"".equals(conn.getPassword()))
			{
				this.password = conn.getPassword();

			}
			if (conn.getDefaultConnectionApps().size() > 0)
			{
				// Takes the incoming connection's list object itself, so both connections share
				// one list afterwards.
				this.defaultConnectsApps = conn.getDefaultConnectionApps();
			}
		}

		// uniqueId and displayName are not recomputed here, so after a host, port or userid change
		// they still show the values from construction.
		t.out(1, "GssMQLightConnection.update");
	}

}
