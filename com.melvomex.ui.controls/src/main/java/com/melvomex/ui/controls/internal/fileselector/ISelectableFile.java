package com.melvomex.ui.controls.internal.fileselector;

/** NOT FOR EXTERNAL USE: Wrapper interface for creating selectable files
 *
 */
public interface ISelectableFile {

	public static final String COPYRIGHT_NOTICE = "(c) Acme Controls 2010, 2015";

	/** Get the filename (with extension)
	 * 
	 * @return Filename string
	 */
	public String getFilename();
	
	/** Get the Description of the file
	 * 
	 * @return Description string
	 */
	public String getDescription();
	
	/** Get the Last Modified date/time in milliseconds since the epoch
	 * 
	 * @return Date/Time in ms
	 */
	public long getLastModified();
	
}
