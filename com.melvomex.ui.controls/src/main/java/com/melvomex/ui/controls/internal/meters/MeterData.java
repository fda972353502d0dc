package com.melvomex.ui.controls.internal.meters;

public class MeterData
	{
	public static final String COPYRIGHT_NOTICE = "(c) Acme Widgets Co 2010, 2015";
	
	private int[] 	data			= null;	//run-time storage of values - note that 0 is not null
	private int   	dataSize		= -1;	//size of run-time storage
	private int   	nextIndex		= 0;    //index where next data will be stored
	private boolean isDataFull 		= false;//indicates data is full ** stops intialisation of data to 0! **	
	private int		lowestValueInStore  = Integer.MAX_VALUE;
	private int		highestValueInStore = Integer.MIN_VALUE;
	
	//Constructor
	MeterData(int size)
		{
		data = new int[size];
		dataSize = size;
		}
	
	//Add another data value to the store
	public void addDataValue(int value)
		{
		//rescan if the value being overwritten was the lowest or highest
		boolean isRescanValues = false;
		
		// When the slot being overwritten held the current lowest or highest, the cached extreme
		// may vanish, so a full rescan is needed; otherwise a running min/max is enough.
		if (isDataFull && 
			(data[nextIndex] == lowestValueInStore || data[nextIndex] == highestValueInStore))
			{
			isRescanValues = true;
			}
		
		data[nextIndex] = value;
		
		if (isRescanValues)
			{
			// The new value is already in place, so the rescan includes it.
			int[] values = getData();
			
			lowestValueInStore = Integer.MAX_VALUE;
			highestValueInStore = Integer.MIN_VALUE;
			
			for (int i = 0; i < values.length; i++)
				{
				lowestValueInStore = Math.min(lowestValueInStore, values[i]);
				highestValueInStore = Math.max(highestValueInStore, values[i]);
				}
			}			
		else
			{
			lowestValueInStore = Math.min(lowestValueInStore, value);
			highestValueInStore = Math.max(highestValueInStore, value);
			}
			
		//increase index for next data; check range
		nextIndex++;
		if (nextIndex == dataSize)
			{
			nextIndex = 0;
			isDataFull = true;
			}
		}
	
	//Get the value at the given index in the stored data i.e. going back in time
	public int getDataValue(int index)
		{
		// Index 0 is the newest value; wraps around the ring. Indexes at or beyond size() return
		// stale or zero entries.
		int dataIndex = nextIndex - 1 - index;
		
		if (dataIndex < 0)
			dataIndex += dataSize;
		
		return data[dataIndex];
		}
	
	//Get all data values in chronological order
	public int[] getData()
		{
		int[] retData = null;
		
		if (isDataFull)
			{
			retData = new int[dataSize];
			// When full, the oldest value is at nextIndex, so the tail of the array comes first,
			// then the head.
			for (int i = nextIndex, j = 0; i < dataSize; i++,j++)
				{
				retData[j] = data[i];
				}			
			for (int i = 0, j = dataSize - nextIndex; i < nextIndex; i++,j++)
				{
				retData[j] = data[i];
				}
			}
		else
			{
			retData = new int[nextIndex];
			for (int i = 0; i < nextIndex; i++)
				{
				retData[i] = data[i];
				}
			}
		
		return retData;
		}
	
	//Erase all data
	public void clear()
		{
		nextIndex 			= 0;
		isDataFull 			= false;
		// The array is not zeroed; nextIndex and isDataFull alone mark which entries count.
		lowestValueInStore  = Integer.MAX_VALUE;
		highestValueInStore = Integer.MIN_VALUE;
		}
	
	//Get number of valid data values stored
	public int size()
		{
		return (isDataFull ? dataSize : nextIndex);
		}
	
	//Get the lowest value in the store
	public int getLowestValueInStore()
		{
		return lowestValueInStore;
		}
	
	//Get the highest value in the store
	public int getHighestValueInStore()
		{
		return highestValueInStore;
		}
	
	//Change size of stored data
	public void setSize(int newSize)
		{
		if (newSize == dataSize || newSize <= 0)
			return;
		
		int[] newData = new int[newSize];
		int[] oldData = getData();
		
		// Growing keeps all values in order and continues appending after them.
		if (newSize > oldData.length)
			{
			for (int i = 0; i < oldData.length; i++)
				{
				newData[i] = oldData[i];
				}
			nextIndex = oldData.length;
			isDataFull = false;
			}
		else
			{
			// Shrinking keeps only the oldest newSize values, and the next write overwrites the
			// oldest of those.
			for (int i = 0; i < newSize; i++)
				{
				newData[i] = oldData[i];
				}
			nextIndex = 0;
			isDataFull = true;	//will now immediately start overwriting oldest data
			}
		
		data = newData;
		dataSize = newSize;
		
		lowestValueInStore  = Integer.MAX_VALUE;
		highestValueInStore = Integer.MIN_VALUE;
		
		// Recomputes the extremes over the entries now valid, which sit at the array start in
		// chronological order.
		for (int i = 0; i < this.size(); i++)
			{
			lowestValueInStore = Math.min(lowestValueInStore, data[i]);
			highestValueInStore = Math.max(highestValueInStore, data[i]);
			}
		}
	}
