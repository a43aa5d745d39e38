/*
 * Holds the sound and vibration settings and the high-score table, and stores them in the record
 * store "Bubble1" as three records. Record 1 holds the sound byte, record 2 the vibration byte,
 * and record 3 a serialized block of maxscore, five names and five scores. readParamsFromDB loads
 * them, or resets to defaults and writes a full set when the store holds fewer than three records.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

class GameParam 
{
	public boolean soundoff, vibrationoff;
	public int maxscore=0;
	int level;
	int[][]rightBallMatrix;
	int[][]randomBallMatrix;

	int move;
	int levelCounter;
	int totalUnlockImage;
	public String name[];
	
	public int highscores[];
    boolean wallpaperImageFlag;
	boolean dbFlag;
    ///compression to byte array
    byte[] compressToByte() 
    {
    	byte[]arr=null;
    	ByteArrayOutputStream out1 = null;
		DataOutputStream out=null;
	 	try {
	 		out1 = new ByteArrayOutputStream();
			out=new DataOutputStream(out1);
			// Layout: int maxscore, five UTF names, five ints. name and highscores need five
			// non-null entries; any write failure leaves arr null.
			out.writeInt(maxscore);
			for(int i=0;i<5;i++)
				out.writeUTF(name[i]);
			for(int i=0;i<5;i++)
			    out.writeInt(highscores[i]);		
		 	arr = out1.toByteArray();
	 	}catch(Exception e)
		{
	 		
		}
	 	finally
		{
	 		try{
				out.close();
			}catch(Exception e)
			{
				System.out.println("compressToByte1  "+e);
			}
	 		try{
				out1.close();
			}catch(Exception e)
			{
				System.out.println("compressToByte2  "+e);
			}
		}
		return arr;
	}
    /////expand to vars
	void expandToVars(byte[]arr)
	{
		DataInputStream in=null;
		try
		{
			in=new DataInputStream(new ByteArrayInputStream(arr));
			maxscore=in.readInt();
			// The arrays are sized 10, but only the first five entries are read, in the order
			// compressToByte writes them.
			name=new String[10];
			highscores=new int[10];
			for(int i=0;i<5;i++)
			{
				name[i]=in.readUTF();
			}
			for(int i=0;i<5;i++)
			{
				highscores[i]=in.readInt();
			}
			
        	
		}catch(Exception e)
		{
			System.out.println("expandToVars= "+ e);
		}
		finally
		{
			try{
				in.close();
			}catch(Exception e)
			{
				System.out.println("expandToVars1= "+e);
			}
		}
	}
    public void setLevel(int level)
    {
    }
    
	private void insertData(RecordStore db,byte[] arr,int id)
	{
		try {
			// Appends when the store lacked records and id is past the current count; otherwise it
			// overwrites. Ids must come in increasing order so each added record gets the id asked
			// for: on an empty store, id 1 is added as record 1, then id 2 as record 2.
			if(dbFlag && id > db.getNumRecords())
				db.addRecord(arr, 0, arr.length);
			else
				db.setRecord(id,arr, 0, arr.length);
		} catch (RecordStoreNotFoundException e) {
			System.out.println("Ex1 in insertData for id="+id);
		} catch (Exception e) {
			System.out.println("Ex2 in insertData for id="+id );
		}
	}
	public void saveSettings()
	{
		// Writes only the two setting records, leaving the score record as it is.
		saveParamsToDB(false);
	}
	public void saveParamsToDB(){
		saveParamsToDB(true);
	}
	//////////saveParamToDB
	public void saveParamsToDB(boolean hole) 
	{
		 int id=1;
		// One reused byte: 1 means on, that is, the matching off flag is false.
		byte[]arr=new byte[1];
		try 
	  	{
			RecordStore db=RecordStore.openRecordStore("Bubble1", true);
			int count=db.getNumRecords();
			// A store with fewer than three records gets the records it lacks added, which take the
			// next ids in order. Records it holds are overwritten by id.
			if(count<3)
				dbFlag=true;
			else
				dbFlag=false;
			if(!soundoff)
				arr[0]=1;
			else
				arr[0]=0;
			insertData(db, arr, id++);
			if(!vibrationoff)
				arr[0]=1;
			else
				arr[0]=0;
			insertData(db, arr, id++);
			if(hole){
				byte[]compressArr=compressToByte();
				// Written only when hole is true.
				insertData(db, compressArr, id);
			}
		 	db.closeRecordStore();
		 } catch (Exception e) {
				System.out.println("Ex in saveDB");
		   }
	}
	//readParamsFromDB
	public void readParamsFromDB() 
	{
		try 
	 	{
		  	RecordStore db=RecordStore.openRecordStore("Bubble1",true);
		  	int count=db.getNumRecords();
		  	if(count<3)
		  	{
		  		db.closeRecordStore();
		  		initParam();
		  		saveParamsToDB();
				return;
		  	}
		  	int id=1;
		  	byte[]arr=db.getRecord(id);
		  	// Any byte other than 1 reads as off.
		  	if(arr[0]==1)
		  		soundoff=false;
		  	else
		  		soundoff=true;
		  	arr=db.getRecord(++id);
		  	if(arr[0]==1)
		  		vibrationoff=false;
		  	else
		  		vibrationoff=true;
		  	arr=db.getRecord(++id);
		  	expandToVars(arr);
		  	db.closeRecordStore();
		  }catch(Exception e)
		  {
			  System.out.println("Ex in read param "+ e);
		  }
	}
	//default Param
	public void defaultParam()
    {
		
    }
	//InitParam
	public void initParam()
	{
		// Sets the defaults: sound and vibration on, maxscore 0 and a five-entry score table.
		defaultParam();
        maxscore=0;
       	soundoff =false;
       	vibrationoff=false;
	 
	 	name=new String[5];
	 	highscores=new int[5];
	 	name[0]="Alex";
	 	name[1]="Robin";
	 	name[2]="Casey";
	 	name[3]="Jamie";
	 	name[4]="Morgan";
	 
	 	highscores[0]=10;
	 	highscores[1]=5;
	 	highscores[2]=4;
	 	highscores[3]=3;
	 	highscores[4]=2;
	}
}
