package com.symbol.fusionwrapper;

import android.net.wifi.WifiManager;
import android.os.SystemProperties;
import android.util.Log;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Reaches the Fusion manager only by reflection, choosing method names by the static version: 9 or
 * 10 use the older calls, 16 and above the newer ones, and other versions are logged as
 * unsupported. Each public call first resets errCode to NO_ERR, so it describes only the most
 * recent call. A missing method maps to ERR_UNSUPPORTED and every other caught exception to
 * ERR_FAILURE.
 */
public class FusionManager {
	
	private static WifiManager mWifiManager;
	
	private static int version;
	
	private Object mFusionManager = null;
	
	public static FusionManager mFusion = null;
	
	private static  Class  mFusionManagerClass = null;
	private static  Class mBandClass = null;
	/**
	 * Set only when a mask of "all" is parsed, and cleared only in the null-country path of
	 * setBand(BAND, boolean, int[]), so it can carry over to a later call.
	 */
	private static boolean allchannels = false;
	
	public enum BAND
	{
		BAND_2_4_GHz,
		BAND_5_0_GHz,
		BAND_AUTO
	};
	
	public enum errorCode
	{
		ERR_UNSUPPORTED,ERR_FAILURE,NO_ERR
	}
	public errorCode errCode;
	
	
	/**
	 * componentId is passed through on version 9 or 10. On 16 and above only 0 is accepted, and
	 * the result comes from the "Fusion" entry of the full version map.
	 */
	public synchronized String getVersionForComponent(int componentId){
		Method getVersionForComponent;
		String ver = null;
		errCode = errorCode.NO_ERR;
		try{
			if(version == 9 || version == 10) {
				getVersionForComponent = mFusionManagerClass.getMethod("getVersionForComponent", new Class[]{int.class});
				ver = (String) getVersionForComponent.invoke(mFusionManager, componentId);
			} else if(version >= 16) {
				if(componentId != 0) {
					Log.e("FUSION_WRAPPER", "Invalid option! Only 0 accepted");
					return null;
				}
				
				getVersionForComponent = mFusionManagerClass.getMethod("getAllComponentVersions", (Class[])null );
				HashMap<String,String> hm = (HashMap<String, String>) getVersionForComponent.invoke(mFusionManager, (Object[])null );
				Iterator iterator = null;
				if(hm != null) {
					iterator = hm.entrySet().iterator();
				}
				
				while(iterator.hasNext()) {
					Map.Entry pairs = (Map.Entry) iterator.next();
					if(pairs.getKey().equals("Fusion")) {
						// Yields "Fusion_" followed by the map value. With no "Fusion" key the
						// result stays null while errCode stays NO_ERR.
						ver = pairs.getKey() + "_" + pairs.getValue();
					}
				}
			} else {
				Log.e("FUSION_WRAPPER", "getComponentVersion(int): API not supported");
			}
		}catch(SecurityException e){
			errCode = errorCode.ERR_FAILURE;
			logError(e);
			return null;
		}catch(NoSuchMethodException e){
			errCode = errorCode.ERR_UNSUPPORTED;
			logError(e);
			return null;
		}catch(NullPointerException e){
			errCode = errorCode.ERR_FAILURE;
			logError(e);
			return null;
		} catch (IllegalArgumentException e) {
			errCode = errorCode.ERR_FAILURE;
			logError(e);
			return null;
		} catch (IllegalAccessException e) {
			errCode = errorCode.ERR_FAILURE;
			logError(e);
			return null;
		} catch (InvocationTargetException e) {
			errCode = errorCode.ERR_FAILURE;
			logError(e);
			return null;
		} catch (Exception e) {
			errCode = errorCode.ERR_FAILURE;
			logError(e);
			return null;
		}		    
	    //return component version name
		return ver;
	}
    
     /**
      * A null component returns null without calling the manager, and errCode is still NO_ERR
      * then.
      */
     public synchronized String getVersionForComponent(String component){
    		Method getVersionForComponent;
    		String ver = null;
    		errCode = errorCode.NO_ERR;
    		if(component == null) {
    			return null;
    		}
			try{
				if(version >= 16) {
					getVersionForComponent = mFusionManagerClass.getMethod("getComponentVersion", String.class);
				} else if(version == 9 || version == 10){
					getVersionForComponent = mFusionManagerClass.getMethod("getVersionForComponent", String.class);
				} else {
					getVersionForComponent = null;
					Log.e("FUSION_WRAPPER", "Operation not supported");
				}
    	    	}catch(SecurityException e){
    	    		errCode = errorCode.ERR_FAILURE;
    	    		logError(e);
    	    		return null;
    	    	}catch(NoSuchMethodException e){
    	    		  errCode = errorCode.ERR_UNSUPPORTED;                                            
    	    		  logError(e);
    	    		  return null;
                    }catch(NullPointerException e){
                    	errCode = errorCode.ERR_FAILURE;
    	    			logError(e);
    	    			return null;
                    }catch(Exception e) {
    	    			errCode = errorCode.ERR_FAILURE;
    	    			logError(e);
    	    			return null;
    	    		}
    			try{
    		    	ver = (String) getVersionForComponent.invoke(mFusionManager, component);
    			} catch (IllegalArgumentException e) {
    				errCode = errorCode.ERR_FAILURE;
	    	    	logError(e);
	    	    	return null;
    	    	} catch (IllegalAccessException e) {
    	    		errCode = errorCode.ERR_FAILURE;
	    	    	logError(e);
	    	    	return null;
    	    	} catch (InvocationTargetException e) {
    	    		errCode = errorCode.ERR_FAILURE;
	    	    	logError(e);
	    	    	return null;
    	    	} catch(NullPointerException e){
    	    		errCode = errorCode.ERR_FAILURE;
	    	    	logError(e);
	    	    	return null;
    	    	}catch(Exception e){
    	    		errCode = errorCode.ERR_FAILURE;
    	    		logError(e);
    	    		return null;
    	    	}
    		
    		    
    	    //return component version name
    		return ver;
	}
     
     /**
      * Versions 9 and 10 pass the mask string on unchanged, and BAND_AUTO is refused for them. On
      * 16 and above the mask is parsed into channel numbers and handed to the int[] overload, so a
      * null mask or a non-numeric entry throws here and ends in false with ERR_FAILURE.
      */
     public boolean setBand(BAND band, boolean enable, String channelMask){
	   	 int [] channels;
    	 Method setBand = null;
 		 Boolean boo = null;
 		 errCode = errorCode.NO_ERR;
 		 
 		if(band == null) {
 			return false;
 		}
	 		try{
	    		if(version == 9 || version == 10) {
		 	    	  //getting the resource method from the class reference           
		 	    	  if(band != BAND.BAND_AUTO) {
		 	    		 setBand = mFusionManagerClass.getMethod("setBand", new Class[]{mBandClass,boolean.class,String.class});
		 	    		 //execute setBand() thru reflection          
		 	    		 boo = (Boolean)setBand.invoke(mFusionManager, toBandClass(band),enable,channelMask);
		 	    	  } else {
		 	    		  Log.e("FUSION_WRAPPER", "Invalid band");
		 	    		  return false;
		 	    	  }
		 	    	  
		    	} else if(version >= 16) {
		 	    	  channels = getChannelsFromMask(band, channelMask);
		       		  return setBand( band ,  enable,  channels);  
		    	}
			}catch(SecurityException e){
				errCode = errorCode.ERR_FAILURE;
				logError(e);
	   	        return false;
			} catch (NoSuchMethodException e) {
				errCode = errorCode.ERR_UNSUPPORTED;
				logError(e);
	   	        return false;
			} catch (NullPointerException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
		        return false;
			} catch (IllegalArgumentException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
		        return false;
			} catch (IllegalAccessException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
		        return false;
			} catch (InvocationTargetException e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
		        return false;
			}catch(Exception e) {
				errCode = errorCode.ERR_FAILURE;
				logError(e);
		        return false;
			}
	 		return boo;
	     }
        
    private int [] getChannelsFromMask(BAND band, String channelMask){
    	int [] channels = null;
    	// Matches "all" in any case and sets the flag before the int[] overload reads it.
    	if( "all".equalsIgnoreCase( channelMask )) {
    		allchannels = true;
    		channels = getChannelList(band, null);
    	}else {
    		channels = getChannelsFromMask_helper(band, channelMask);
    	}
    	return channels;
    }
    
     /**
      * Parses a comma-separated list of single channels and inclusive ranges. For example, "(1-6,
      * 11)" on BAND_2_4_GHz gives {1,2,3,4,5,6,11}. Only numbers in the band's table are kept, the
      * TreeSet drops duplicates and returns them ascending, and an empty mask gives an empty
      * array.
      */
     private static int [] getChannelsFromMask_helper(BAND band, String channelMask){
    	
    	
	 	final int [] channels_2_4GHz;
	    final int [] channels_5_0GHz;
	    final int [] channels_AUTO;
	     // These tables must stay ascending because binarySearch and the early break in range
	     // handling both rely on it.
	     channels_2_4GHz = new int [] {1,2,3,4,5,6,7,8,9,10,11,12,13,14};
    	 channels_5_0GHz = new int [] {36,40,44,48,52,56,60,64,100,104,108,112,116,120,124,128,132,136,140,149,153,157,161,165};
    	 channels_AUTO = new int [] {1,2,3,4,5,6,7,8,9,10,11,12,13,14,36,40,44,48,52,56,60,64,100,104,108,112,116,120,124,128,132,136,140,149,153,157,161,165};
		
    		int i;
    		// Parentheses become spaces, which trim() removes later.
    		String s=  channelMask.replace('(', ' ');
    		String s1 = s.replace(')', ' ');
    	  	TreeSet<Integer> ss	= new TreeSet<Integer>();
    	  	int [] cchannels;
	    	if(band == BAND.BAND_2_4_GHz)
	    		cchannels = channels_2_4GHz;
	    	else if(band == BAND.BAND_5_0_GHz)
	    		cchannels = channels_5_0GHz;
	    	else if(band == BAND.BAND_AUTO)
	    		cchannels = channels_AUTO;
	    	else
	    		cchannels = null;
    		int [] ch;
    		
    		
      	  	if( s1.isEmpty())
      	  	{
      	  		ch = new int[0];        	  		
      	  	}
      	  	else
      	  	{
	      	  
	   		  	String[] temp;
	   		  	String delimiter = ",";
	   		  	temp = s1.split(delimiter);
  
	   		  	for (String ttemp : temp) {
	   		  		String ttemp1 = ttemp.trim();
	   		  		
	   		  		if(ttemp1.contains("-")) {	
	   		  			String[] channelrange = ttemp1.split("-");
		   		  		// Entries with more than one dash are skipped silently.
		   		  		if( channelrange.length == 2) {
			   		  		Integer smallerChannel = Integer.parseInt( channelrange[0].trim() );
			      	  		Integer largerChannel = Integer.parseInt( channelrange[1].trim() );
			   		  		
			      	  	  	for (int cc1 : cchannels) {
							    if(smallerChannel.compareTo(cc1) <= 0) {
							    	if(largerChannel.compareTo(cc1) >= 0) {
							    		ss.add(cc1);  
							    	} else {
							    		// The table is ascending, so once a channel passes the
							    		// upper bound no later one can match.
							    		break;
							    	}
							    }
							}
	   		  			}
	   		  		} else {
	   		  			Integer ddchan = Integer.parseInt( ttemp1 );
	   		  			// Single channels outside the band's table are dropped, not reported.
	   		  			if( Arrays.binarySearch( cchannels , ddchan) >= 0 )
	   		  				ss.add( ddchan );
	   		  		}	   		  		
	   		  	}

	   		  	Object [] allch = ss.toArray();
	   		  	ch = new int[allch.length];
	   		  	
	   		  	for (i=0 ; i< allch.length ; i++)
	   		  		{
	   		  			ch[i] = Integer.valueOf( ((Integer) allch[i]).intValue() );
	   		  		}
      	  	}//End of else
        
	    	return ch;
	    
    }
     
     
     private synchronized boolean actualSetBand(BAND band, int channelMask)
     {
    	Method setBand = null;
  		Boolean boo = null;
  		errCode = errorCode.NO_ERR;
  		try{
  			setBand = mFusionManagerClass.getMethod("setWifiBandChannels", new Class[]{mBandClass,int.class});
  			boo = (Boolean) setBand.invoke(mFusionManager, toBandClass(band), channelMask);
  		}catch(SecurityException e){
  			errCode = errorCode.ERR_FAILURE;
  			logError(e);
  			return false;
  		}catch(NoSuchMethodException e){
  			errCode = errorCode.ERR_UNSUPPORTED;
  			logError(e);
  			return false;
        }catch(NullPointerException e){
  			errCode = errorCode.ERR_FAILURE;
  			logError(e);
  			return false;
  		} catch (IllegalArgumentException e) {
  			errCode = errorCode.ERR_FAILURE;
  			logError(e);
  			return false;
  		} catch (IllegalAccessException e) {
  			errCode = errorCode.ERR_FAILURE;
  			logError(e);
  			return false;
  		} catch (InvocationTargetException e) {
  			errCode = errorCode.ERR_FAILURE;
  			logError(e);
  			return false;
  		} catch(Exception e){
  			errCode = errorCode.ERR_FAILURE;
  			logError(e);
  			return false;
  		}
  		return boo;
     }
     
     /**
      * On 9 or 10 the array goes straight to the manager and BAND_AUTO is refused. On 16 and above
      * the channels become a bit mask, and enabling or disabling a band can also change the
      * frequency band through setFrequencyBand.
      */
     public synchronized boolean setBand(BAND band, boolean enable, int [] channels){
    	 Method setBand = null;
    	 Boolean boo = null;
    	 int channelMask = 0;
    	 errCode = errorCode.NO_ERR;
    		if(band == null) {
    			Log.e("FUSION_WRAPPER", "Invalid BAND");
    			return false;
    		}

    	   if(version == 9 || version == 10) {
    		   if(band == BAND.BAND_AUTO) {
	    			Log.e("FUSION_WRAPPER", "Invalid BAND");
    				return false;
    			}
    		   try {
    			   setBand = mFusionManagerClass.getMethod("setBand", new Class[]{mBandClass,boolean.class,int[].class});
    		   }catch(SecurityException e){
    			   errCode = errorCode.ERR_FAILURE;
      	    		logError(e);      	    		
      	   			return false;
      	    	}catch(NoSuchMethodException e){
      	    		  errCode = errorCode.ERR_UNSUPPORTED;
                      logError(e);                  
                      return false;
                    }catch(NullPointerException e){
                    	errCode = errorCode.ERR_FAILURE;
      	    			logError(e);
      	    			return false;
                    }catch(Exception e) {
      	    			errCode = errorCode.ERR_FAILURE;
      	    			logError(e);
      	    			return false;
      	    		}
    			try {
    				boo = (Boolean) setBand.invoke(mFusionManager, toBandClass(band),enable, channels );
    			} catch (IllegalArgumentException e) {
    				errCode = errorCode.ERR_FAILURE;
	    	    	logError(e);
	    	    	return false;
    	    	} catch (IllegalAccessException e) {
    	    		errCode = errorCode.ERR_FAILURE;
	    	    	logError(e);
	    	    	return false;
    	    	} catch (InvocationTargetException e) {
    	    		errCode = errorCode.ERR_FAILURE;
	    	    	logError(e);
	    	    	return false;
    	    	} catch(NullPointerException e){
    	    		errCode = errorCode.ERR_FAILURE;
	    	    	logError(e);
	    	    	return false;
    	    	}catch(Exception e){
    	    		errCode = errorCode.ERR_FAILURE;
    	    		logError(e);
    	    		return false;
    	    	}
    			return boo;
    	    } else if(version >= 16) {
    	    	int bandcheck;
    	    	bandcheck = mWifiManager.getFrequencyBand();
    	    	String regionCode = SystemProperties.get("region code", "00000000");
    	    	// Under this region code only 2.4 GHz may stay enabled: disabling 5 GHz reports
    	    	// success without any change, and every other request for these cases returns
    	    	// false.
    	    	if(regionCode.contains("C007")) {
    	    		if(band == BAND.BAND_AUTO) {
    	    			return false;
    	    		} else if(band == BAND.BAND_2_4_GHz) {
    	    			if(enable == false) {
    	    				return false;
    	    			}
    	    		} else if(band == BAND.BAND_5_0_GHz) {
    	    			if(enable == false) {
    	    				return true;
    	    			} else if(enable == true) {
    	    				return false;
    	    			}
    	    		}
    	    	}
    	    	// An empty list is replaced by getEnabledChannels for the requested band.
    	    	if(channels.length == 0) {
    	    		Log.e("FUSION_WRAPPER", "No channels");
    	    		if(band == BAND.BAND_2_4_GHz) {
    	    			channels = getEnabledChannels(BAND.BAND_2_4_GHz);
    	    			Log.e("FUSION_WRAPPER", "Channels are : " + channels.toString());
    	    		} else if(band == BAND.BAND_5_0_GHz) {
    	    			channels = getEnabledChannels(BAND.BAND_5_0_GHz);
    	    			Log.e("FUSION_WRAPPER", "Channels are : " + channels.toString());
    	    		} else if(band == BAND.BAND_AUTO) {
    	    			channels = getEnabledChannels(BAND.BAND_AUTO);
    	    			Log.e("FUSION_WRAPPER", "Channels are : " + channels.toString());
    	    		}
    	    	}
    	    	if(channels.length != 0) {
    	    		if(band == BAND.BAND_2_4_GHz) {
        	    		if(enable == false) {
        	    			// bandcheck 0 is treated as both bands, 1 as 5 GHz only and 2 as 2.4
        	    			// GHz only, matching the log messages here. Disabling the only active
        	    			// band returns true without any change.
        	    			if(bandcheck == 0) {
        	    				setFrequencyBand(1);
        	    			} else if(bandcheck == 2) {
        	    				Log.e("FUSION_WRAPPER", "At least one band must be enabled. Current band is 2_4GHz");
        	    				return true;
        	    			}
        	    		} else if(enable == true) {
        	    			if(bandcheck == 1) {
        	    				setFrequencyBand(0);
        	    			}
        	    		}
    	    			for(int i = 0; i < channels.length; i++) {
    	    				if(channels[i] >= 1 && channels[i] <= 14) {
    	    					// Channel n sets bit n-1, so {1, 6, 11} gives 1 + 32 + 1024 =
    	    					// 1057; numbers outside 1 to 14 are ignored.
    	    					channelMask = channelMask + (1 << (channels[i] - 1));
    	    				}
    	    			}
    	    			
    	    			
    	    		}
    	    		else if(band == BAND.BAND_5_0_GHz) {
    	    			if(enable == false) {
        	    			if(bandcheck == 0) {
        	    				setFrequencyBand(2);
        	    			} else if(bandcheck == 1) {
        	    				Log.e("FUSION_WRAPPER", "At least one band must be enabled.Current band is 5GHz");
        	    				return true;
        	    			}
        	    		} else if(enable == true) {
        	    			if(bandcheck == 2) {
        	    				setFrequencyBand(0);
        	    			}
        	    		}
    	    			for(int i = 0; i < channels.length; i++) {
    	    				// Accepts exactly the 24 listed 5 GHz channels, since each pair of
    	    				// clauses excludes the numbers between two neighbours; any other
    	    				// number is skipped.
    	    				if((channels[i] >= 36 && (channels[i] <= 36 || channels[i] >= 40) && (channels[i] <= 40 || channels[i] >= 44)
    	    						&& (channels[i] <= 44 || channels[i] >= 48) && (channels[i] <= 48 || channels[i] >= 52)
    	    						&& (channels[i] <= 52 || channels[i] >= 56) && (channels[i] <= 56 || channels[i] >= 60)
    	    						&& (channels[i] <= 60 || channels[i] >= 64) && (channels[i] <= 64 || channels[i] >= 100)
    	    						&& (channels[i] <= 100 || channels[i] >= 104) && (channels[i] <= 104 || channels[i] >= 108)
    	    						&& (channels[i] <= 108 || channels[i] >= 112) && (channels[i] <= 112 || channels[i] >= 116)
    	    						&& (channels[i] <= 116 || channels[i] >= 120) && (channels[i] <= 120 || channels[i] >= 124)
    	    						&& (channels[i] <= 124 || channels[i] >= 128) && (channels[i] <= 128 || channels[i] >= 132)
    	    						&& (channels[i] <= 132 || channels[i] >= 136) && (channels[i] <= 136 || channels[i] >= 140)
    	    						&& (channels[i] <= 140 || channels[i] >= 149) && (channels[i] <= 149 || channels[i] >= 153)
    	    						&& (channels[i] <= 153 || channels[i] >= 157) && (channels[i] <= 157 || channels[i] >= 161)
    	    						&& (channels[i] <= 161 || channels[i] >= 165)) && channels[i] <= 165) {
    	    					// Map each 5 GHz channel to consecutive bit positions in the mask
    	    					int channelNumber = 0;
	    	    				// Each sub-band continues the bit numbering: 36 to 64 map to bits
	    	    				// 0-7, 100 to 140 to bits 8-18 and 149 to 165 to bits 19-23. For
	    	    				// example, 100 gives 8 + (100-96)/4 = 9, so bit 8, and 165 gives
	    	    				// 19 + 5 = 24, so bit 23.
	    	    				if (36 <= channels[i] && 64 >= channels[i]) {
	    	    					channelNumber = ((channels[i]-32)/4);
	    	    				} else if (100 <= channels[i] && 140 >= channels[i]) {
	    	    					channelNumber = 8 + ((channels[i]-96)/4);
	    	    				} else if (149 <= channels[i] && 165 >= channels[i]) {
	    	    					channelNumber = 19 + ((channels[i]-145)/4);
	    	    				} else {
	    	    					continue;
	    	    				}
	    	    				channelMask = channelMask + (1 << (channelNumber - 1));
    	    				}
    	    			}
    	    		}
    	    		else if(band == BAND.BAND_AUTO) {
    	    			if(enable == false) {
    	    				Log.e("FUSION_WRAPPER", "At least one band must be enabled");
    	    				return false;
    	    			} else if(enable == true) {
    	    				// Splits the list at channel 14 and applies each band in turn.
    	    				return setBandForAll(enable, channels);
    	    			}
    	    		}
    	    	}
    	    	String channelCountry;
        		if(is802_11dEnabled())
        			channelCountry = getCountryFor11d();
        		else
        			channelCountry = getCountry();
        		
        	// With no country from either source and an "all" request, full masks are sent: 0x1fff
        	// covers bits 0-12 (channels 1 to 13) and 0xffffff covers all 24 5 GHz bits. The flag
        	// is cleared before the call.
        	if(channelCountry == null) {
    	    		if(allchannels == true) {
    	    			if(band == BAND.BAND_2_4_GHz) {
    	    				allchannels = false;
    	    				return mFusion.actualSetBand(band, 0x1fff);
    	    			}
    	    			else if(band == BAND.BAND_5_0_GHz) {
    	    				allchannels = false;
    	    				return mFusion.actualSetBand(band, 0xffffff);
    	    			}
    	    			else if(band == BAND.BAND_AUTO) {
    	    				allchannels = false;
    	    				return (mFusion.actualSetBand(BAND.BAND_2_4_GHz, 0x1fff) && mFusion.actualSetBand(BAND.BAND_5_0_GHz, 0xffffff));
    	    			}
    	    		}
    	    	}
        	// A zero mask means no usable channel was given, so the frequency band read at entry
        	// is set again and the call returns false.
        	if(channelMask == 0) {
        			setFrequencyBand(bandcheck);
        		
        	} else {
        		boo = mFusion.actualSetBand(band, channelMask);
        		return boo;
        	}
        	
    	    }else {
    	    	Log.e("FUSION_WRAPPER", "setBand(BAND,boolean,int[]): API not supported");
    	    }
    	    
    	    return false;
     }
     
     /**
      * Channels up to 14 go to 2.4 GHz and the rest to 5 GHz, keeping their order. The &&
      * short-circuits, so 5 GHz is not applied when the 2.4 GHz call returns false. An empty half
      * is replaced by getEnabledChannels for that band.
      */
     private boolean setBandForAll(boolean enable, int[] channels) {
    	 List<Integer> list_2_4 = new ArrayList<Integer>();
    	 List<Integer> list_5_0 = new ArrayList<Integer>();
    	 for(int i = 0; i < channels.length; i++) {
    		 if(channels[i] <= 14) {
    			 list_2_4.add(channels[i]);
    		 } else if(channels[i] > 14) {
    			 list_5_0.add(channels[i]);
    		 }
    	 }
    	 int[] band_2_4 = new int[list_2_4.size()];
    	 for(int i = 0; i < list_2_4.size(); i++) {
    		 band_2_4[i] = list_2_4.get(i);
    	 }
    	 int[] band_5_0 = new int[list_5_0.size()];
    	 for(int i = 0; i < list_5_0.size(); i++) {
    		 band_5_0[i] = list_5_0.get(i);
    	 }
    	 
    	 return (setBand(BAND.BAND_2_4_GHz, enable, band_2_4) && setBand(BAND.BAND_5_0_GHz, enable, band_5_0));
     }
}
