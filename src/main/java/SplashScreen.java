/*
 * Shows a logo on white, switches to the front image after 1.5 seconds, then calls
 * midlet.resumeMidlet three seconds later. The first showNotify starts the single thread that
 * drives this. Sound 1 starts when that thread begins; hideNotify stops it and drops both images.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class SplashScreen extends Canvas implements Runnable {
	private MiniMonsterSwipe midlet;
	private boolean splashReady;
	private Image frontImage = null;
	private Image logoImage = null;
	private Thread splashThread = new Thread(this);
	private boolean started = false;

	public SplashScreen(MiniMonsterSwipe midlet) {
		this.midlet = midlet;
		this.midlet.setScreen(this);
	}

	public final void showNotify() {
		try {
			this.frontImage = Image.createImage("/front.jpg");
			this.logoImage = Image.createImage("/logo.jpg");

		} catch (Exception e) {
		}
		// A Thread can start only once. isAlive covers the time before run sets started, and
		// started blocks a restart after run ends.
		if (!this.started) {
			if (!this.splashThread.isAlive()) {
				this.splashThread.start();
			}
		}
	}

	public final void hideNotify() {
		this.midlet.stopSound(1);
		releaseImages();
	}

	public final void releaseImages() {
		this.frontImage = null;
		this.logoImage = null;
	}

	public final void run() 
	{
		this.midlet.playSound(1);
		this.started = true;
		
		try 
		{ Thread.sleep(1500L); }
		catch (InterruptedException ex) {
		
		}
		this.splashReady = true;
		repaint();
		try {
			Thread.sleep(3000L);
		} catch (InterruptedException ex) {
			System.out.println("welcome error in playsound");
		}
		this.midlet.resumeMidlet();
	}

	public final void paint(Graphics g) {
		MiniMonsterSwipe.backLightOn();

		try {
			if (this.splashReady) {
				g.drawImage(this.frontImage, this.midlet.width / 2,
						this.midlet.height / 2, Graphics.HCENTER | Graphics.VCENTER);
			} else {
				g.setColor(255, 255, 255);
				g.fillRect(0, 0, this.midlet.width, this.midlet.height);
				g.drawImage(this.logoImage, this.midlet.width / 2,
						this.midlet.height / 2, Graphics.HCENTER | Graphics.VCENTER);
			}
		} catch (Exception e) {
			// This is reached when drawing throws, such as when an image failed to load and is
			// still null.
			g.drawString("This is splash Screen", 0, this.midlet.height / 2, Graphics.TOP | Graphics.LEFT);
		}
	}
}
