/*
 * Shows a timed splash sequence. showNotify loads two images and starts a worker thread. The
 * thread plays sound 1, switches paint from the logo to the front image after 1.5 seconds, then
 * resumes the midlet 3 seconds later. hideNotify stops the sound and drops the images.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class WelcomeCanvas extends Canvas implements Runnable{

	private MiniMonsterSwipe midlet;
	boolean m4masti;
	Image front=null;
	boolean soundonflag;
	Image logo=null;
	Thread wait;	
	boolean waitStarted;
	
	public WelcomeCanvas(MiniMonsterSwipe midl){
		wait = new Thread(this);
		waitStarted=false;
		midlet=midl;
		midlet.setScreen(this);
	}

	public void showNotify(){
		try{
			soundonflag = midlet.gameState.soundOn;
			front  = Image.createImage("/front.jpg");
			logo  = Image.createImage("/logo.jpg");
		}catch(Exception e){
		}
		// A Thread can be started only once, so a later showNotify must not start it again.
		if(!waitStarted && (!wait.isAlive())){	
 			wait.start();
		}
	}

	public void hideNotify(){	
		midlet.stopSound(1);
		nullImages();
	}

	public void nullImages(){
		front = null;
		logo=null;
	}
	public void run () {

		midlet.playSound(1);	
		waitStarted=true;
		try{
			Thread.sleep(1500);
		}catch(InterruptedException e){}	
		m4masti=true;
		repaint();		
		try{
			Thread.sleep(3000);
		}catch(InterruptedException e){
			System.out.println("welcome error in playsound");
		}	
		midlet.resumeMidlet();	
	}

	public void paint(Graphics g){

		MiniMonsterSwipe.backLightOn();
		try{
			if(m4masti){
				// Anchor 3 is HCENTER|VCENTER, which centres the image on the screen.
				g.drawImage(front,midlet.width/2,midlet.height/2,3);
			}
			else{  
				g.setColor(255,255,255);
				g.fillRect(0,0,midlet.width, midlet.height);
				g.drawImage(logo,midlet.width/2,midlet.height/2,3);
			}
		}catch(Exception e){
			// If an image failed to load, it stays null, so drawImage throws and this text is
			// drawn instead.
			g.drawString("This is splash Screen",0,midlet.height/2,20);
		}
	}
			

}
