/*
 * Holds a fixed set of tone sounds built once from hex text and plays or stops them by index. The
 * constructor decodes the hex into the shared soundData table, wraps each entry in a Sound and
 * swallows any failure, after which play and stop calls are silently ignored.
 */
package unnamed;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.sound.SoundListener;

public final class SoundPlayer implements SoundListener {
	public boolean enabled = false;
	private Sound[] sounds;

	public static byte[][] soundData;

	public SoundPlayer() {
		enabled = true;
		try {
			loadSounds();
		} catch (Exception err) {
		}
	}

	/**
	 * index follows the order of the soundData literal; only playMode 1 plays, and a missing
	 * sounds array or bad index is caught.
	 */
	public final void playSound(int index, int volume, int playMode,
			int loopCount) {
		if (enabled) {
			try {
				if (playMode == 1) {
					sounds[index].setGain(volume);
					sounds[index].play(loopCount);
				}
			} catch (Exception err) {
			}
		}
	}

	public final void soundStateChanged(Sound sound, int event) {
	}

	/**
	 * Only playMode 0 stops a sound.
	 */
	public final void stopSound(int index, int playMode) {
		try {
			if (playMode == 0) {
				sounds[index].stop();
			}
		} catch (Exception err) {
		}
	}

	private void loadSounds() {
		decodeSounds();

		sounds = new Sound[soundData.length];
		for (int i = 0; i < soundData.length; i++) {
			sounds[i] = new Sound(soundData[i], Sound.FORMAT_TONE);
			sounds[i].setSoundListener(this);
			sounds[i].init(soundData[i], Sound.FORMAT_TONE);
		}
	}

	/**
	 * Turns each pair of hex digits into one byte, e.g. "FF" gives -1 after the cast; odd length,
	 * a pair starting with '-' (which parseInt would take as a sign) or a non-hex pair throws.
	 */
	private static byte[] hexToBytes(String hex) throws Exception {
		if (hex.length() % 2 != 0) {
			throw new Exception("Must be an even number of hex digits");
		}
		byte[] data = new byte[hex.length() / 2];

		for (int i = 0; i < data.length; i++) {
			String digits = hex.substring(i * 2, (i * 2) + 2);

			if (digits.charAt(0) == '-') {
				throw new Exception("Invalid hex digit: -");
			}
			int value;
			try {
				value = Integer.parseInt(digits, 16);
			} catch (NumberFormatException nfe) {
				throw new Exception("Invalid hex digits: " + digits);
			}

			data[i] = (byte) value;
		}
		return data;
	}

	private static void decodeSounds() {
		try {
			byte ABumsDel[] = hexToBytes("024A3A5525B9D1C9BC0400371CCAEA22C26C28C30826C28C22826C28C30826C28C22826C28C30826C28C22C3683282882C8000");
			byte ADieDel[] = hexToBytes("024A3A5D31BD8591A5B99C04001F1CCAEA22C26C28C364490628D20B20C209A000");
			byte AHitDel[] = hexToBytes("024A3A515185B1AC04000D1ECAE6A0A27000");
			byte AHitend[] = hexToBytes("024A3A5905D1D1858DAC04000D22CAE6A06A06A000");
			byte AKeyDel[] = hexToBytes("024A3A4D21A5D004000D22CAEA27035000");
			byte ALoseDel[] = hexToBytes("024A3A510D85CDD00400211ECAE5686A0A2742B449A828AD0E5125606A8000");
			byte AMenuDel[] = hexToBytes("024A3A5131BDCD940400271CCAEA22C26C28C22826C28C22826C28C22C3102D0290270228000");
			byte ASpawnDe[] = hexToBytes("024A3A4D5DA5B80400311CCAEA2B02902A828C2F02B02E82AC3302F0328490628CC0CC16490450488000");
			byte AWinDelay[] = hexToBytes("024A3A590985D1D1B19404000B1ECAE612612000");
	
			soundData = new byte[][] { ABumsDel,ADieDel, AHitDel,AHitend, AKeyDel, ALoseDel, AMenuDel, ASpawnDe, AWinDelay };
		} catch (Exception err) {
			System.out.println( "Sound not supported");
		}
	}
}
