import javax.microedition.lcdui.Canvas;

/**
 * Turns a device's own soft-key codes into -6 (left) and -7 (right), the codes every canvas tests.
 * The codes are found through the key names the canvas reports; every other code is left as it is.
 */
final class KeyMapper {
	private static KeyMapper lastMapper;
	private Canvas canvas;
	private int leftSoftKey = -6;
	private int rightSoftKey = -7;

	private KeyMapper(Canvas canvas) {
		this.canvas = canvas;
		for (int code = -255; code <= 255; code++) {
			String name = null;
			try {
				name = canvas.getKeyName(code);
			} catch (Exception e) {
			}
			if (name == null) {
				continue;
			}
			name = name.toUpperCase();
			if (name.indexOf("SOFT") < 0) {
				continue;
			}
			if ((name.indexOf('1') >= 0) || (name.indexOf("LEFT") >= 0)) {
				this.leftSoftKey = code;
			} else if ((name.indexOf('2') >= 0) || (name.indexOf("RIGHT") >= 0)) {
				this.rightSoftKey = code;
			}
		}
	}

	/**
	 * The key names are read again only when another canvas asks.
	 */
	public static KeyMapper forCanvas(Canvas canvas) {
		if ((lastMapper == null) || (lastMapper.canvas != canvas)) {
			lastMapper = new KeyMapper(canvas);
		}
		return lastMapper;
	}

	public int mapKey(int keyCode) {
		if (keyCode == this.leftSoftKey) {
			return -6;
		}
		if (keyCode == this.rightSoftKey) {
			return -7;
		}
		return keyCode;
	}
}
