/*
 * Keeps the list of saved MQ Light connections and persists it as an XML memento file in the
 * process working directory. The constructor finds or creates that file. If the file already held
 * data, importData rebuilds a connection from each Connection child and passes each one through
 * addConnection. addConnection either appends a new connection or merges it into an equal one, so
 * duplicates in the file collapse into one entry. exportData writes back only the connections
 * flagged to persist, and the app lookup helpers scan the same list.
 */
package com.melvomex.wmq.mqlight.internal.base;

import com.melvomex.utils.internal.base.GssCommon;
import com.melvomex.utils.internal.base.GssProcessServices;
import com.melvomex.utils.internal.trace.GssTrace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.eclipse.ui.IMemento;
import org.eclipse.ui.XMLMemento;

public class GssMQLightConnections
{
	public static final String COPYRIGHT_NOTICE = "(c) Acme Labs 2010, 2015"; //$NON-NLS-1$

	private File connectionFile = null;

	private static final String FILE_NAME = "GssMQLightConnections.xml"; //$NON-NLS-1$

	private static final String KEY_FILE_VERSION = "Version"; //$NON-NLS-1$
	private static final String FILE_VERSION = "1.0.0"; //$NON-NLS-1$

	private static final String KEY_ROOT = "Connections"; //$NON-NLS-1$

	/**
	 * These strings are the attribute names in the file. importData and exportData must use the
	 * same spelling, so changing one makes existing files lose that attribute on load.
	 */
	private static final String KEY_CONNECTION = "Connection"; //$NON-NLS-1$
		private static final String KEY_SERVICE_NAME = "serviceName"; //$NON-NLS-1$
		private static final String KEY_CONNECTION_TYPE = "connnectionType"; //$NON-NLS-1$
		private static final String KEY_SERVICE_PORT = "servicePort"; //$NON-NLS-1$
		private static final String KEY_USERID = "userid"; //$NON-NLS-1$
		private static final String KEY_PASSWORD = "password"; //$NON-NLS-1$
		private static final String KEY_UNIQUE_ID = "uniqueId"; //$NON-NLS-1$
		private static final String KEY_DEFAULT_CONN_APPS = "defaultConnectionApps"; //$NON-NLS-1$

	/**
	 * getConnections hands out this same list, so callers share it.
	 */
	private ArrayList<GssMQLightConnection> gssMQLightClientConnections = new ArrayList<GssMQLightConnection>();

	public GssMQLightConnections(GssTrace t)
	{
		super();

		boolean fileCreated = false;

		t.in(1, "GssMQLightConnections.GssMQLightConnections"); //$NON-NLS-1$

		File f = GssProcessServices.getWorkingDir();

		String fileName = f.getAbsolutePath() + File.separator + FILE_NAME;

		if (GssTrace.isTracing)
		{
			t.info(1, "GssMQLightConnections.GssMQLightConnections", //$NON-NLS-1$
					300, "Connection file name " + fileName); //$NON-NLS-1$
		}

		this.connectionFile = new File(fileName);

		// A newly created file is left empty, and the import is skipped for it.
		if (this.connectionFile.exists() == false)
		{
			try
			{
				// Creates the working directory first, because createNewFile fails if the parent
				// directory is missing.
				f.mkdirs();

				connectionFile.createNewFile();

				fileCreated = true;
			}
			catch (IOException e)
			{
				if (GssTrace.isTracing)
				{
					t.info(1, "GssMQLightConnections.GssMQLightConnections", //$NON-NLS-1$
							900, "Error creating file " + GssCommon.LINE_SEPARATOR + e.getMessage()); //$NON-NLS-1$
				}
			}
		}

		// import the data
		if (fileCreated == false)
		{
			// A failed creation also arrives here with a missing file whose length is 0, so
			// nothing is imported.
			if (this.connectionFile.length() > 0)  // if file contain data
			{
				importData(t);
			}
		}

		t.out(1, "GssMQLightConnections.GssMQLightConnections"); //$NON-NLS-1$
	}

	/**
	 * Returns 0 on success, 10006 if the file is missing, and 10004 on any other error. The reader
	 * is closed in every case.
	 */
	private int importData(GssTrace t)
	{
		int rc = 0;

		FileInputStream inputStream = null;
		InputStreamReader reader = null;

		XMLMemento rootRead = null;

		t.in(1, "GssMQLightConnections.importData"); //$NON-NLS-1$

		try
		{
			inputStream = new FileInputStream(connectionFile);
			reader = new InputStreamReader(inputStream);

			rootRead = XMLMemento.createReadRoot(reader);

			String fileVersion = rootRead.getString(KEY_FILE_VERSION);

			// ignore versioning for now
			if (fileVersion != null)
			{
				if (fileVersion.compareTo(FILE_VERSION) < 0)
				{
					// convert the file if necessary
				}
			}

			// Clears the list before reading so a reload does not stack entries; if parsing fails
			// partway, the connections read so far stay in the list.
			this.gssMQLightClientConnections.clear();

			IMemento children[] = rootRead.getChildren(KEY_CONNECTION);

			for (int i = 0; i < children.length; i++)
			{
				String serviceName = children[i].getString(KEY_SERVICE_NAME);
				// A missing port or type attribute gives null, and unboxing null throws, which the
				// generic catch turns into 10004.
				Integer servicePort = children[i].getInteger(KEY_SERVICE_PORT);
				String userid = children[i].getString(KEY_USERID);
				// exportData never writes this attribute, so for files it produced the password
				// comes back null.
				String password = children[i].getString(KEY_PASSWORD);

				int connType = children[i].getInteger(KEY_CONNECTION_TYPE);

				GssMQLightConnection qmc = null;

				switch (connType)
				{
	  	          // ===========================================================
		  	      // CONNECTION_TYPE_MQLIGHT_CLIENT
		  	      // ===========================================================
				case GssMQLightConnection.CONNECTION_TYPE_MQLIGHT_CLIENT:
					// create connection
					qmc = new GssMQLightConnection(t, serviceName, servicePort, userid, password);
					break;
				default:
					if (GssTrace.isTracing)
					{
						t.info(1, "GssMQLightConnections.importData", //$NON-NLS-1$
								300, "Connection type "+connType+" ignored for "+serviceName); //$NON-NLS-1$
					}
					break;
				}

				String apps = children[i].getString(KEY_DEFAULT_CONN_APPS);

				if (qmc != null)
				{
					// now add applications comma delimited list
					if (apps != null)
					{
						// Splits the list written by getDefaultConnectionAppsAsString. Trimming,
						// together with addDefaultConnectionApp, drops spaces, empty tokens and
						// repeats, so "a, ,a,b" yields a and b.
						StringTokenizer list = new StringTokenizer(apps, ","); //$NON-NLS-1$

						while (list.hasMoreElements())
						{
							String g = list.nextToken().trim();
							qmc.addDefaultConnectionApp(g);
						}
					}

					// next add any changes
					addConnection(t, qmc);
				}

			}
		}
		catch (FileNotFoundException e)
		{
			 rc = 10006;
		}
		catch (Exception e)
		{
			rc = 10004;

			// snapshot
			t.snapshot(GssMQLightCommon.APPLICATION_NAME, "GssMQLightConnections.importData", //$NON-NLS-1$
    				rc, "Error importing data from " + connectionFile.getAbsolutePath() + GssCommon.LINE_SEPARATOR + e.getMessage()); //$NON-NLS-1$
		}
		finally
		{
			try
			{
				if (reader != null)
				{
					reader.close();
				}
			}
			catch (IOException e)
			{
				// nothing more to do with the file
			}
		}

		t.out(1, "GssMQLightConnections.importData"); //$NON-NLS-1$

		return rc;
	}

	public int exportData(GssTrace t)
	{
		int rc = 0;

		t.in(1, "GssMQLightConnections.exportData"); //$NON-NLS-1$

		// The version attribute goes on the Connections root so importData can read it back.
		XMLMemento rootWrite = XMLMemento.createWriteRoot(KEY_ROOT);

		rootWrite.putString(KEY_FILE_VERSION, FILE_VERSION);

		try
		{
			for (int i = 0; i < this.gssMQLightClientConnections.size(); i++)
			{
				GssMQLightConnection qmc = this.gssMQLightClientConnections.get(i);

				// only persist the connection details if requested
				if (qmc.isPersist())
				{
					// Connections that do not persist are left out entirely, so they are gone
					// after the next import.
					IMemento write = rootWrite.createChild(KEY_CONNECTION);

					write.putString(KEY_SERVICE_NAME, qmc.getServiceName());
					write.putInteger(KEY_SERVICE_PORT, qmc.getServicePort());
					write.putInteger(KEY_CONNECTION_TYPE, qmc.getConnectionType());
					// The unique id is written, but importData rebuilds it from host, port and
					// userid instead of reading it.
					write.putString(KEY_UNIQUE_ID, qmc.getUniqueId());
					write.putString(KEY_USERID, qmc.getUserid());

					// the password is not written to the file

					write.putString(KEY_DEFAULT_CONN_APPS,  qmc.getDefaultConnectionAppsAsString());
				}
			}

			// Opening the stream truncates the file, so it is opened only after the whole memento
			// is built in memory; a failure in the loop above leaves the old file untouched.
			FileOutputStream outputStream = new FileOutputStream(this.connectionFile);
			OutputStreamWriter writer = new OutputStreamWriter(outputStream);
			try
			{
				rootWrite.save(writer);
			}
			finally
			{
				// Closing the writer also flushes and closes the underlying stream.
				writer.close();
			}
		}
		catch (Exception e)
		{
			// Any failure, whether opening or writing, returns 10007.
			rc = 10007;

			// snapshot
			t.snapshot(GssMQLightCommon.APPLICATION_NAME, "GssMQLightConnections.exportData", //$NON-NLS-1$
    				rc, "Error writing data to " + connectionFile.getAbsolutePath() + GssCommon.LINE_SEPARATOR + e.getMessage()); //$NON-NLS-1$
		}

		t.out(1, "GssMQLightConnections.exportData"); //$NON-NLS-1$

		return rc;
	}

	/**
	 * Returns true only when conn was appended. When an equal entry already exists, that entry is
	 * updated from conn and false is returned, so conn itself is not stored.
	 */
	public boolean addConnection(GssTrace t, GssMQLightConnection conn)
	{
		boolean added = false;

		t.in(1, "GssMQLightConnections.addConnection"); //$NON-NLS-1$

		int i = this.gssMQLightClientConnections.indexOf(conn);

		if (i == -1)
		{
			added = this.gssMQLightClientConnections.add(conn);

			if (GssTrace.isTracing)
			{
				t.info(1, "GssMQLightConnections.addConnection", //$NON-NLS-1$
						300, "Added connection " + conn.toString(t)); //$NON-NLS-1$
			}
		}
		else
		{
			GssMQLightConnection qmc = this.gssMQLightClientConnections.get(i);

			qmc.update(t, conn);

			if (GssTrace.isTracing)
			{
				t.info(1, "GssMQLightConnections.addConnection", //$NON-NLS-1$
						300, qmc.toString(t) + " updated in list"); //$NON-NLS-1$
			}
		}

		t.out(1, "GssMQLightConnections.addConnection"); //$NON-NLS-1$

		return added;
	}

	/**
	 * Returns the live list; adding to it directly, as GssMQLightDataModel.getGssMQLightConnection
	 * does, skips the merge in addConnection.
	 */
	public ArrayList<GssMQLightConnection> getConnections()
	{
		return this.gssMQLightClientConnections;
	}

	/**
	 * Returns the first connection in list order whose app list contains app, or null if none
	 * does.
	 */
	public GssMQLightConnection getDefaultConnectionApp(String app)
	{
		GssMQLightConnection conn = null;

		for (int i = 0; i < this.gssMQLightClientConnections.size(); i++)
		{
			GssMQLightConnection qmc = this.gssMQLightClientConnections.get(i);

			if (qmc.getDefaultConnectionApps().contains(app))
			{
				conn = this.gssMQLightClientConnections.get(i);
				break;
			}
		}

		return conn;
	}

	/**
	 * Removes app from every connection, so no connection remains its default.
	 */
	public void removeDefaultConnectionApp(String app)
	{
		for (int i = 0; i < this.gssMQLightClientConnections.size(); i++)
		{
			GssMQLightConnection qmc = this.gssMQLightClientConnections.get(i);

			qmc.removeDefaultConnectionApp(app);
		}
	}

}
