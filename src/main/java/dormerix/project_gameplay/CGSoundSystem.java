package dormerix.project_gameplay;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import dormerix.system.Options;

import com.dormerix.candypopper2.AppActivity;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Class for music & sound management.
 *
 */
public class CGSoundSystem
{
	
	private static final int MAX_NUM_CONCURENT_STREAMS = 10;
	/**
	 * Holds up to 10 samples playing at once; effects use the music audio stream, so that stream's
	 * volume controls them too.
	 */
	private static SoundPool soundPool = new SoundPool( MAX_NUM_CONCURENT_STREAMS, AudioManager.STREAM_MUSIC, 0 );
	/**
	 * Maps an asset file name to its pool sample id. Entries are never removed, so each file is
	 * loaded at most once.
	 */
	private static Hashtable<String, Integer> soundsCache = new Hashtable<String, Integer>();
	private static MediaPlayer musicPlayer = null;
	/** Stream ids that play returned, so StopAll can stop them. */
	private static Vector<Integer> playedStreams = new Vector<Integer>();
	/** Samples asked to play while they load, with their loop flag; they play once loaded. */
	private static Hashtable<Integer, Boolean> playsAfterLoad = new Hashtable<Integer, Boolean>();
	
	static {
		soundPool.setOnLoadCompleteListener( new SoundPool.OnLoadCompleteListener() {
			public void onLoadComplete( SoundPool pool, int id, int status ){
				Boolean bLooped = playsAfterLoad.remove( new Integer(id) );
				if( bLooped!=null && status==0 ){
					playLoaded( id, bLooped.booleanValue() );
				}
			}
		});
	}
	
	/**
	 * Initialize system
	 */
	public static void Init(){
		System.out.println("Sound system initialization");
	}
	
	/**
	 * Deinitialize system
	 */
	public static void Destroy(){
		System.out.println("Sound system deinitialization");
		// The pool and the music player are released; later calls that reach the pool end in the
		// catch blocks and only log.
		if( soundPool!=null ){ soundPool.release(); }
		soundPool = null;
		if( musicPlayer!=null ){ musicPlayer.release(); musicPlayer = null; }
	}
	
	/**
	 * Play sound, once
	 * @param szName
	 */
	public static void Play( String szName ){
		if( Options.SoundOnOff==false ) return;
			
		System.out.println( "CGSoundSystem:Play() " + szName );
		playSoundInternal( szName, false );
	}
	
	/**
	 * Play sound, looped
	 * @param szName
	 */
	public static void PlayLooped( String szName ){
		if( Options.SoundOnOff==false ) return;
		// Only looped play ignores null names and names shorter than 3 characters.
		if( szName!=null && szName.length()>=3 ){
			System.out.println( "CGSoundSystem:PlayLooped() " + szName );
			playSoundInternal( szName, true );
		}
	}
	
	/**
	 * Stops all playing samples.
	 */
	public static void StopAll(){
		System.out.println( "CGSound:StopAll() - All sounds will be stoped.");
		try {
			Enumeration<Integer> elements = playedStreams.elements();
			while( elements.hasMoreElements() ){
				Integer id = elements.nextElement();
				soundPool.stop( id );
			}
			playedStreams.removeAllElements();
			playsAfterLoad.clear();
		} catch( Exception e ){
			e.printStackTrace();
			System.out.println( "CGSound:StopAll() - FAILED" );
		}
	}
	
	/**
	 * Internal method
	 * @param szName
	 */
	private static void playSoundInternal( String szName, boolean bLooped ){
		if( szName==null ) {
			System.out.println( "CGSound:playSoundInternal() - FAILED. Can not play null name sound!");
			return;
		}
		try {

			//Sprawdzamy czy ten dzwiek nie byl juz zaladowany
			Integer soundID = soundsCache.get( szName );
			if( soundID==null ){
				//To ladjemy dzwiek i sprawiamy zeby nastepnym razem byl szybciej ladowany.
				try {				
					// The name is a path inside the app's assets. openFd throws for compressed
					// assets, and the sound is then skipped.
					AssetFileDescriptor afd = AppActivity.context.getAssets().openFd( szName );					
					int id = soundPool.load( afd, 1 );
					afd.close();
					// The id is cached, so the next call plays it without loading again. Loading
					// completes later, and this first play waits for it.
					soundsCache.put( szName, new Integer(id) );
					playsAfterLoad.put( new Integer(id), Boolean.valueOf(bLooped) );
				} catch( Exception e ){
					System.out.println( "Loading sound failed: " + szName );
					e.printStackTrace();
				}

			} else {
				//Mamy ta sampla
				playLoaded( soundID.intValue(), bLooped );
			}

		} catch( Exception e ){
			e.printStackTrace();			
			System.out.println( "CGSound:playSoundInternal() - FAILED. SoundName: " + szName );
		}
		
	}
	
	/**
	 * Plays a loaded sample and keeps its stream id for StopAll. A loop value of -1 repeats until
	 * stopped and 0 plays once. Priority is 1 and rate 1.0 is normal speed.
	 */
	private static void playLoaded( int id, boolean bLooped ){
		playedStreams.addElement( new Integer( soundPool.play( id, Options.SoundVolume, Options.SoundVolume, 1, bLooped==true?(-1):(0), 1.0f ) ) );
	}
	
	/**
	 * Preloads sound from assets.
	 * @param szName
	 */
	public static void PreloadSound( String szName  ){
		if( szName==null ) {
			System.out.println( "CGSound:playSoundInternal() - FAILED. Can not play null name sound!");
			return;
		}
		try {

			//Sprawdzamy czy ten dzwiek nie byl juz zaladowany
			Integer soundID = soundsCache.get( szName );
			// Names already cached are skipped, so preloading the same file twice loads it once.
			if( soundID==null ){
				//To ladjemy dzwiek i sprawiamy zeby nastepnym razem byl szybciej ladowany.
				try {
					AssetFileDescriptor afd = AppActivity.context.getAssets().openFd( szName );
					int id = soundPool.load( afd, 1 );
					afd.close();
					soundsCache.put( szName, new Integer(id) );
				} catch( Exception e ){
					System.out.println( "Loading sound failed: " + szName );
					e.printStackTrace();
				}
			} 

		} catch( Exception e ){
			e.printStackTrace();			
			System.out.println( "PreloadSound() - FAILED. SoundName: " + szName );
		}
		
	}

	
	/**
	 * Stops current music and, when music is on, plays the given music resource looped.
	 */
	public static void PlayMusic( int id ){
				
		// The old track is stopped and released even when music is off, so switching music off and
		// calling this silences it.
		if( musicPlayer!=null ){ musicPlayer.stop(); musicPlayer.release(); musicPlayer = null; }
		if( Options.MusicOnOff==true ){
			// create returns null if the resource cannot be prepared; the null access below is
			// then caught.
			musicPlayer = MediaPlayer.create( AppActivity.context, id );		
			try {
				musicPlayer.setLooping( true );
				musicPlayer.setVolume( Options.MusicVolume, Options.MusicVolume );
				musicPlayer.start();				
			} catch( Exception e ){
				e.printStackTrace();			
			}							
		}

	}
	
	/**
	 * Set music volume
	 * @param v
	 */
	public static void SetMusicVolume( float v ){
		if( musicPlayer==null ) return;
		// A stopped or paused player keeps its old volume; the next PlayMusic applies
		// Options.MusicVolume.
		if( musicPlayer.isPlaying() ){
			musicPlayer.setVolume( v, v );
		}
	}
	
	/**
	 * Property indicates when music is currently played
	 * @return
	 */
	public static boolean IsMusicPlayed(){
		return musicPlayer!=null && musicPlayer.isPlaying();
	}

	
	/**
	 * Method for stoping currently played music.
	 */
	public static void StopMusic(){
		if( musicPlayer!=null ){ musicPlayer.stop(); }
	}
	
	/**
	 * Method for vibration when vibration is on
	 */
	public static void Vibrate( int nMiliseconds ){
		if( Options.Vibration==true ){
			AppActivity.instance.vibrate( nMiliseconds );
		}
	}
	
	/**
	 * Vibrates even when the Vibration option is off.
	 */
	public static void ForceVibrate( int nMiliseconds ){
		AppActivity.instance.vibrate( nMiliseconds );
	}
	
}
