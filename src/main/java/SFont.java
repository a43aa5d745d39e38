import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Bitmap fonts: each glyph is cut out of a horizontal strip image, one strip per size and colour,
 * by clipping.
 */
public class SFont {			// custom fonts

	static final int SMALL_BLACK = 0,
			 SMALL_WHITE = 1,
			 BIG_GREEN = 2,
			 BIG_RED = 3,
			 BIG_WHITE = 4;

						/** width table **/

	static byte[] wd_18 = {5,9,10,10,17,13,4,6,6,7,11,5, //  from ! to ,
						   7,5,5,                        //  from - to /
						   10,10,10,10,10,10,10,
						   10,10,10,   //  from 0 to 9
						   7,7,11,11,11,11,
						   18, 						//  @
						   13,13,13,13,12,11,14,13,5, //  from A to I
						   10,13,11,15,13,14,12,14,13,12,11,13,14,17,12,13,11, //  from J to Z
						   6,6,6,11,11,6,                 //  from [ to `
						   10,11,10,11,11,7,11,11,4,6,10,5,17, //  from a to m
						   11,11,11,11,7,10,6,11,11,15,11,11,9, //  from n to z
						   7,4,7,11};                     //  from { to ~

	/**
	 * Each width table has 94 entries, one per character from '!' (33) to '~' (126), indexed by ch
	 * - 33. All tables must be the same length because initFont walks them with wd_12.length.
	 */
	static byte[] wd_16 = { 4,8,9,9,16,12,4,5,5,6,9,4, //  from ! to ,
						   5,4,5,                       //  from - to /
						   9,9,9,9,9,9,9,9,9,9,  //  from 0 to 9
							6,6,9,9,9,10,
						   16,  //  @
						   11,12,12,12,11,10,12,12,4,9,12,10,13,//  from A to M
						   12,12,11,12,12,11,10,12,12,15,11,11,9,//  from N to Z
						   5,5,5,9,10,5,   //  from [ to `
 						   9,10,9,10,9,6,10,10,3,4,9,4,14,//  from a to m
						   10,10,10,10,7,9,5,10,9,13,9,9,9,//  from n to z
						   6,4,6,9};         //  from { to ~


	static byte[] wd_14 = { 4,7,8,8,10,10,3,5,5,5,8,4, //  from ! to ,
						   5,4,5, //  from - to /
						   8,8,8,8,8,8,8,8,8,8,  //  from 0 to 9
						   4,4,8,8,8,9,
						   14,  //  @
						   9,10,10,10,9,9,11,10,4,8,10,8,13,//  from A to M
						   10,11,9,11,10,9,8,10,9,13,
						   9,10,9,//  from N to Z
						   5,5,5,8,9,5,  //  from [ to `
						   8,9,8,9,9,5,9,9,4,4,8,4,12,//  from a to m
						   9,9,9,9,7,8,5,9,9,11,8,7,7,//  from n to z
						   5,3,5,8}; //  from { to ~


	static byte[] wd_12 = { 3,6,8,6,9,9,3,4,5,4,7,3, //  from ! to ,
						   4,4,4, //  from - to /
						   7,6,7,7,7,7,7,7,7,7,  //  from 0 to 9
						   3,3,7,7,7,7,
						   12,  //  @
						   8,8,8,8,7,6,8,8,3,7,8,7,10,//  from A to M
						   8,9,8,9,9,8,7,8,10,12,
						   8,9,7,//  from N to Z
						   4,4,4,7,8,4,   //  from [ to `
						   7,7,7,7,7,5,7,7,3,4,7,3,11,//  from a to m
						   7,7,7,7,5,7,5,7,8,10,7,8,6,//  from n to z
						   6,2,6,7}; //  from { to ~

	static byte[] wd_10 = { 3,5,7,6,9,7,2,3,3,4,6,3, //  from ! to ,
						   3,2,4, //  from - to /
						   6,4,6,6,6,6,6,6,6,6,  //  from 0 to 9
						   2,2,6,6,6,6,
						   11,  //  @
						   8,6,6,6,6,5,7,6,2,5,6,5,8,//  from A to M
						   6,7,6,7,6,6,6,6,8,9,
						   7,6,5,//  from N to Z
						   3,4,3,5,7,3,   //  from [ to `
						   6,6,6,6,6,4,6,6,2,4,5,2,8,//  from a to m
						   6,6,6,6,4,6,4,6,7,10,6,6,5,//  from n to z
						   4,3,5,8}; //  from { to ~

	static byte[] wd_9 = { 2,4,8,5,10,8,2,4,4,6,6,3, //  from ! to ,
						   5,3,5, //  from - to /
						   5,4,5,5,6,5,5,5,5,5,  //  from 0 to 9
						   2,3,6,4,6,5,
						   9,  //  @
						   6,5,5,5,4,4,5,5,4,4,5,4,6,// from A to M
						   5,6,5,6,5,6,6,5,6,6,6,6,6,//from N to Z
						   4,4,4,6,6,4,   //  from [ to `
						   5,5,4,5,5,4,5,4,2,4,4,2,6,//  from a to m
						   4,5,5,5,4,5,5,5,5,6,4,5,5,//  from n to z
						   6,2,6,7}; //  from { to ~

	static byte[] wd_8;

	/**
	 * Extra x shift and extra width added to the clip of 18-pixel glyphs only.
	 */
	static int counter1;
	static int counter2;

	// x offset of each character inside its font strip image
	static short[] pos_8;
	static short[] pos_9;
	static short[] pos_10;
	static short[] pos_12;
	static short[] pos_14;
	static short[] pos_16;
	static short[] pos_18;

	/**
	 * Indexed by size: 0=9, 1=10, 2=12, 3=14, 4=16, 5=18 pixels. font_image_w is used when
	 * whiteFlag is set, font_image_b when only blackFlag is set, and font_image_y otherwise.
	 */
	static Image font_image_b[];
	static Image font_image_w[];
	static Image font_image_y[];

	static int current_font = 0;
	static int SPACE_WIDTH = 4;
	static int TAB_WIDTH = 8;
	static int HCENTER = 1;
	/**
	 * drawString sets these before each draw and drawChar reads them, so a direct drawString1 call
	 * uses whatever the last drawString left.
	 */
	static boolean whiteFlag,blackFlag;


	/**
	 * Must run before any drawing. It builds the offset tables and loads only the 12-pixel strips;
	 * every other slot gets a blank strip.
	 */
	public static void initFont() {

		pos_9 = new short[wd_9.length];
		pos_10 = new short[wd_10.length];
		pos_12 = new short[wd_12.length];
		pos_14 = new short[wd_14.length];
		pos_16 = new short[wd_16.length];
		pos_18 = new short[wd_18.length];


		pos_9[0]=0;
		pos_10[0]=0;
		pos_12[0]=0;
		pos_14[0]=0;
		pos_16[0]=0;
		pos_18[0]=0;

		// If any table were shorter than wd_12, the exception would end the loop silently and
		// leave the remaining offsets at 0.
		try{
		 // pos[i] is the sum of the widths of all earlier glyphs, which is glyph i's x offset in
		 // the strip. For example, pos_12[1]=3 and pos_12[2]=3+6=9.
		 for (int i=1;i<wd_12.length;i++){
			pos_9[i]=(short) (pos_9[i-1]+ (short)wd_9[i-1]);
			pos_10[i]=(short) (pos_10[i-1]+ (short)wd_10[i-1]);
			pos_12[i]=(short) (pos_12[i-1]+ (short)wd_12[i-1]);
			pos_14[i]=(short) (pos_14[i-1]+ (short)wd_14[i-1]);								 
			pos_16[i]=(short) (pos_16[i-1]+ (short)wd_16[i-1]);
			pos_18[i]=(short) (pos_18[i-1]+ (short)wd_18[i-1]);
		 }
		}catch(Exception e){}
	 try{
		  font_image_y = new Image[6];	
	 } catch(Exception e) { e.printStackTrace();}
	
	  try{
		  font_image_w = new Image[6];
		  font_image_w[2] = Image.createImage("/strip_12_w.png");
	  } catch(Exception e) { e.printStackTrace(); }
		try{
          font_image_b = new Image[6];
		  font_image_b[2] = Image.createImage("/strip_12_b.png");
		}catch(Exception e){ 
		    System.out.println("error in sfont create image");
			e.printStackTrace();
		}
		// Slots with no strip get a blank one, so text at those sizes and colours only advances x.
		Image blank = Image.createRGBImage(new int[1], 1, 1, true);
		for (int i = 0; i < 6; i++) {
			if (font_image_y[i] == null) font_image_y[i] = blank;
			if (font_image_w[i] == null) font_image_w[i] = blank;
			if (font_image_b[i] == null) font_image_b[i] = blank;
		}

	}

	/**
	 * Returns 20 whatever size is in use.
	 */
	static int getHeight() {		// fixed font height

		return 20;
	}


	/**
	 * Characters '!'..'~' take their width from the table for the given height. Space and tab
	 * return fixed widths. Any other character, or a height other than 9, 10, 12, 14, 16 or 18,
	 * gives 0.
	 */
	static int charWidth(char ch, int height) {	// width of a particular character

		if ( ch > 0x20 && ch < 0x7f )
		{
			switch (height) {
			
				case 9:
					return wd_9[ ch - 33 ];
				case 10:
					return wd_10[ ch - 33 ];
				case 12:
					return wd_12[ ch - 33 ];
				case 14:
					return wd_14[ ch - 33 ];
				case 16:
					return wd_16[ ch - 33 ];
				case 18:
					return wd_18[ ch -33 ];
			}
		}else 
		if ( ch == ' ' ) return SPACE_WIDTH;
		else if ( ch == '\t' ) return TAB_WIDTH;
		
		return 0;
	}


	/**
	 * Sum of the advances. An empty string gives 0, and a null str throws NullPointerException.
	 */
	static int stringWidth(String str, int height) {

		int wd = 0;
		int len = str.length();

		for ( int i = 0; i < len; ++i )
			wd += charWidth( str.charAt(i), height );

		return wd;
	}

	static void drawString( Graphics g, String str, int x, int y, int align, int height, boolean wf, boolean bf){

		// lallign holds the horizontal choice (1 left, 2 right, 3 centre) and rallign the vertical
		// one. When several bits are set, the first test wins.
		int lallign = 0, rallign=0;

		if ( (align & Graphics.LEFT ) != 0 ) lallign = 1;
		else if ((align & Graphics.RIGHT ) != 0 ) lallign = 2;
		else if ((align & Graphics.HCENTER ) != 0 ) lallign = 3;

		if ( (align & Graphics.TOP ) != 0 ) rallign = 1;
		else if ( (align & Graphics.BOTTOM ) != 0 ) rallign = 2;
		else if ( (align & Graphics.VCENTER ) != 0 ) rallign = 3;

		// For example, a 40-pixel string centred at x=100 starts at 80.
		switch ( lallign ){		// change x, y accordingly
			case 2:	x -= stringWidth( str,height ); break;
			case 3:	x -= stringWidth( str,height )/2; break;
			default: break;
		}

		// Uses the requested height, not getHeight(), so BOTTOM with height 12 moves y up 12.
		switch ( rallign ){

			case 2:	y -= height; break;
			case 3: y -= height/2; break;
			default: break;
		}

		whiteFlag = wf;
		blackFlag = bf;
	
		// The flags must be stored first because drawChar reads them instead of taking them as
		// parameters.
		drawString1( g, str, x, y, height );
	}

	public static void drawString1 ( Graphics g, String str, int x, int y,int height) {

		int curx = x;
		int len = str.length();

		// Each drawChar returns its advance, so glyphs sit edge to edge.
		for ( int i = 0; i < len; ++i )
			curx += drawChar( g, str.charAt(i), curx, y,height );

		// drawChar leaves the clip narrowed to the last glyph. This sets a fixed 360x640 clip, not
		// the caller's previous one.
		g.setClip(0 , 0, 360, 640);
	}


	/**
	 * Clips to the glyph's cell, height pixels high, and draws the whole strip shifted left by the
	 * glyph's offset, so only that glyph shows. Anchor 20 is TOP|LEFT. Returns the advance width.
	 */
	static int drawChar ( Graphics g, char ch, int x, int y, int height ) {

		if ( ch > 0x20 && ch < 0x7f ) {
			switch ( height ) {

				case 9:
						g.setClip(x, y, wd_9[ch-33], height);
						if ( whiteFlag ) g.drawImage(font_image_w[0], x - pos_9[ ch-33] , y, 20);
						else if (blackFlag ) g.drawImage(font_image_b[0], x - pos_9[ ch-33 ], y, 20);
						else g.drawImage(font_image_y[0], x - pos_9[ ch-33], y, 20);
						return wd_9[ ch - 33 ];

				case 10:	g.setClip(x, y, wd_10[ch-33], height);
						if ( whiteFlag ) g.drawImage(font_image_w[1], x - pos_10[ ch-33] , y, 20);
						else if (blackFlag ) g.drawImage(font_image_b[1], x - pos_10[ ch-33] , y, 20);
						else g.drawImage(font_image_y[1], x - pos_10[ ch-33], y, 20);
						return wd_10[ ch - 33 ];


				case 12: g.setClip(x, y, wd_12[ch-33], height);
						 if ( whiteFlag ) g.drawImage(font_image_w[2], x - pos_12[ ch-33] , y, 20);
						 else if (blackFlag ) g.drawImage(font_image_b[2], x - pos_12[ ch-33] , y, 20);
						 else g.drawImage(font_image_y[2], x - pos_12[ ch-33], y, 20);
						 return wd_12[ ch - 33 ];


				case 14:
						g.setClip(x, y, wd_14[ch-33], height);
						if ( whiteFlag ) g.drawImage(font_image_w[3], x - pos_14[ ch-33], y, 20);
						else if (blackFlag ) g.drawImage(font_image_b[3], x - pos_14[ ch-33], y, 20);
						else g.drawImage(font_image_y[3], x - pos_14[ ch-33], y, 20);
						return wd_14[ ch - 33 ];

				case 16:
						g.setClip(x, y, wd_16[ch-33], height);
						if ( whiteFlag ) g.drawImage(font_image_w[4], x - pos_16[ ch-33], y, 20);
						else if (blackFlag ) g.drawImage(font_image_b[4], x - pos_16[ ch-33], y, 20);
						else g.drawImage(font_image_y[4], x - pos_16[ ch-33], y, 20);
						return wd_16[ ch - 33 ];
				// Size 18 adds counter1 and counter2 to the clip and has no branch for when
				// neither flag is set.
				case 18: 

						g.setClip(x+counter1, y, wd_18[ch-33]+counter2, height);
						if ( whiteFlag ) g.drawImage(font_image_w[5], x - pos_18[ ch-33], y, 20);
						else if (blackFlag ) g.drawImage(font_image_b[5], x - pos_18[ ch-33], y, 20);
						return wd_18[ ch - 33 ];
			}
		}

		// Space, tab and unsupported characters draw nothing and only advance x.
		return charWidth( ch, height );
	}
}
