/*
 * Draws a landscape speedometer with Processing on Android. Each frame, at 20 fps, it scales an
 * 800x480 layout to fit the screen, layers skin images, turns a needle to the smoothed GPS speed,
 * and writes the speed and three speed limits. Location callbacks store raw fix values in fields
 * that draw reads later, and gesture and touch callbacks change skins, arm a limit, drag a limit's
 * value, or switch between km/h and mph. When the shown speed reaches the armed limit, that limit
 * is drawn red and a chime starts. Skin indices, limits and units are read from settings.txt in
 * setup and written back in exit in the same seven-field order.
 */
package processing.test.speedlimit;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;

import apwidgets.APButton;
import apwidgets.APMediaPlayer;
import apwidgets.APToggleButton;
import apwidgets.APWidgetContainer;

import java.io.File;

import ketai.sensors.KetaiLocation;
import ketai.sensors.KetaiSensor;
import ketai.sensors.Location;
import ketai.ui.KetaiGesture;
import ketai.ui.KetaiVibrate;

import processing.core.PApplet;
import processing.core.PImage;

public class SpeedLimit extends PApplet {


PImage background, buttons, foreground, displayFrame, img;
PImage needle, ledOn, ledOff, gauge;
APToggleButton toggleButton;
APButton button1, button2;
APWidgetContainer widgetContainer;
APMediaPlayer player;

KetaiLocation location;
KetaiSensor sensor;
KetaiGesture gesture;
KetaiVibrate vibra;
int alpha, beta;
/**
 * Spe is the latest raw GPS speed, copied in gpsAids; Sf is the layout scale factor that draw
 * recomputes each frame and the touch handlers use to map screen pixels onto layout coordinates.
 */
float Spe, Sf;
float Heading;
int Alt, Bea;
double longitude, latitude, altitude, accuracy, speed, bearing;
String cardinal;
boolean units = true;
String unitsString = " km/h";
/**
 * Converts metres per second, the unit Android's Location reports speed in, to km/h.
 */
float SpeCorr = 3.6f;

float avgSpeed, sumSpeed;
int N = 10;
/**
 * Holds the last N per-frame speed samples with the newest at index 0; at 20 fps, 10 samples span
 * about half a second.
 */
float[] SpeedX = new float[N];

int backgroundIndex, buttonsIndex, gaugeIndex;
int numBackgrounds = 7, numButtons = 2, numGauges = 2;
int needleIndex = 0;
/**
 * Pivot of the needle in layout coordinates, overwritten from the selected GAUGES row.
 */
int cxNeedle = 200, cyNeedle = 200;
// Note: gaugemin, gaugemax, alpha, beta, needleIndex,cxNeedle,cyNeedle
// are used in display
int gaugeMin, gaugeMax;
/**
 * Each row describes one gauge image: minimum and maximum speed, start and end angle in degrees,
 * needle image index, and needle pivot x and y. The row index equals gaugeIndex, which runs 0 to
 * 2.
 */
int [][] GAUGES={
	{
		0, 160, 135, 45, 0, 200, 200
	}, // index=0
	{
		0, 200, 136, 14, 3, 200, 200
	}, // index=1
	{
		0, 160, 133, -60, 1, 208, 210
	}, // index=2
};

/**
 * 1 for km/h or 0.6213712 for mph; it multiplies the km/h speed before display.
 */
float km_miles = 1f;
float Sdec = 15;
float Sdeg = 15;

/**
 * Limits are kept in the active unit, so they are saved already converted and reloaded as they
 * are.
 */
float highSet = 100, mediumSet = 80, lowSet = 50;

// variables dealing with trial version
boolean trialVersion = false;
/**
 * Milliseconds before the trial overlay appears; timer stays 0, so millis() counts from sketch
 * start.
 */
float trialTime = 3000;
float timer;
boolean exitFlag = false;
boolean test;
boolean mousePre;

public void setup()
{
	// KetaiGesture reports long presses and double taps back to onLongPress and onDoubleTap once
	// surfaceTouchEvent forwards touches to it.
	gesture = new KetaiGesture(this);
	location = new KetaiLocation(this);
	sensor = new KetaiSensor(this);
	vibra = new KetaiVibrate(this);
	sensor.start();
	player = new APMediaPlayer(this);
	player.setMediaFile("chime.mp3");
	player.setVolume(1.0f,1.0f);
	frameRate(20);
	orientation(LANDSCAPE);
	float H = displayHeight;
	float W = displayWidth;
	// keep aspect ratio
	float SH = H / 480;
	// The layout is designed at 800x480, and the smaller ratio is used so the whole layout fits.
	// For 1280x720, SH=1.5 and SW=1.6, so both axes scale by 1.5.
	float SW = W / 800;
	println("Height " + H);
	println("Weight " + W);
	if (SH > SW)
	{
		scale(SW, SW);
	}
	else
	{
		scale(SH, SH);
	}
	// initial delay, min distance
	location.setUpdateRate(500, 1);
	File set = new File(sketchPath("settings.txt"));
	if (set.exists())
	{
		println("Start to read INI");
		// load file. It returns an array of 7 strings
		String[] settings = loadStrings("settings.txt");
		// process entries
		gaugeIndex = PApplet.parseInt(settings[0]);
		// The entries must follow the order exit writes: gauge, background, buttons, high, medium
		// and low limits, then units.
		backgroundIndex = PApplet.parseInt(settings[1]);
		buttonsIndex = PApplet.parseInt(settings[2]);
		highSet = PApplet.parseFloat(settings[3]);
		mediumSet = PApplet.parseFloat(settings[4]);
		lowSet = PApplet.parseFloat(settings[5]);
		units = PApplet.parseBoolean(settings[6]);
		// 0.6213712 converts km/h to mph, the same factor the long-press toggle uses.
		km_miles = units ? 1 : 0.6213712f;
		println("Read >>>>>> " + settings[0] + " " + settings[1] + " " + settings[2] + " " + settings[3] + " " + settings[4] + " " + settings[5] + " " + settings[6]);
	}
	else
	{
		println("File  set (settings.txt) does not exist");
	}
	background(0);
	// assign values
	cxNeedle = GAUGES[gaugeIndex][5];
	// Gauge geometry and the needle image come from the GAUGES row, so gaugeIndex must be 0 to 2.
	cyNeedle = GAUGES[gaugeIndex][6];
	gaugeMin = GAUGES[gaugeIndex][0];
	gaugeMax = GAUGES[gaugeIndex][1];
	alpha = GAUGES[gaugeIndex][2];
	beta = GAUGES[gaugeIndex][3];
	needleIndex = GAUGES[gaugeIndex][4];
	background = loadImage("speedBackground" + backgroundIndex + ".png");
	foreground = loadImage("speedForeground.png");
	buttons = loadImage("buttons" + buttonsIndex + ".png");
	needle = loadImage("needle" + needleIndex + ".png");
	gauge = loadImage("gauge" + gaugeIndex + ".png");
	displayFrame = loadImage("displayFrame.png");
}

public int sketchWidth()
{
	return displayWidth;
}

public int sketchHeight()
{
	return displayHeight;
}

public String sketchRenderer()
{
	// A 3D renderer is needed because needleDisplay uses rotateZ and textured vertices.
	return "processing.opengl.PGraphics3D";
}

public void draw()
{
	// Processing resets the transform each frame, so the scale is applied again here and saved in
	// Sf for the touch handlers.
	orientation(LANDSCAPE);
	float H = displayHeight;
	float W = displayWidth;
	float SH = H / 480;
	float SW = W / 800;
	if (SH > SW)
	{
		scale(SW, SW);
		Sf = SW;
	}
	else
	{
		scale(SH, SH);
		Sf = SH;
	}
	// The layers are drawn back to front; the needle and text come afterwards so they sit on top.
	image(background, 0.0f, 0.0f);
	image(foreground, 0.0f, 0.0f);
	image(buttons, 0.0f, 0.0f);
	image(gauge, 0.0f, 0.0f);
	image(displayFrame, 0.0f, 0.0f);
	needleDisplay();
	// speedAvg runs before gpsAids, so the average takes the Spe value set during the previous
	// frame.
	speedAvg();
	gpsAids();
	speedLimitsSet();
	speedLimitsDisplay();
	if (trialVersion){
		trial();
	}
}

public void needleDisplay()
{
	//----------------------------------------------------//
	//------------NEEDLE DISPLAY ROUTINE------------------//
	//----------------------------------------------------//
	// convert in km or mph
	Sdec = avgSpeed * SpeCorr * km_miles;
	// Test mode, armed by a long press on the gauge centre and cleared on release, adds a quarter
	// of the touch x (integer division) so the needle can be swept without moving.
	if ( test){
		Sdec = Sdec +mouseX/4;
	} 
	// zero the speedometer below 10
	if ( Sdec<10){
		Sdec=0;
	} 
	
	// Maps the speed range linearly onto the angle range in radians. For gauge 0 (0 to 160, 135°
	// to 45+360=405°), 80 gives 270°; a speed above gaugeMax runs past the end angle.
	Sdeg = map(Sdec, gaugeMin, gaugeMax, (alpha *
	PI) / 180, ((beta + 360) * PI) / 180);
	println("Sdec,Sdeg= " + Sdec + "," + Sdeg);
	pushMatrix();
	beginShape();
	// Translate to the pivot and rotate, then offset the 400x380 textured quad back by the pivot
	// so the image turns about that point.
	translate(cxNeedle, cyNeedle);
	rotateZ(Sdeg);
	noStroke();
	texture(needle);
	vertex(-cxNeedle, -cyNeedle, 0, 0);
	vertex(-cxNeedle + 400, -cyNeedle, 400, 0);
	vertex(-cxNeedle + 400, -cyNeedle + 380, 400, 380);
	vertex(-cxNeedle, -cyNeedle + 380, 0, 380);
	endShape();
	popMatrix();
}

public void gpsAids()
{
	//------------GPS AIDS ROUTINE
	//----------------------------------------------------//
	println("Start gps routine");
	// Speed is shown only for the gps provider; any other provider shows the OFF message.
	if (location.getProvider().equals("gps"))
	{
		println("time = " + millis());
		// Bea still holds the previous frame's bearing because it is reassigned below. Each 45°
		// sector is centred on a compass point, so a bearing of 100 gives E.
		if (Bea >= 338 || (Bea >= 0 && Bea < 23))
		{
			cardinal = "N";
		}
		if (Bea >= 23 && Bea < 68)
		{
			cardinal = "NE";
		}
		if (Bea >= 68 && Bea < 113)
		{
			cardinal = "E";
		}
		if (Bea >= 113 && Bea < 158)
		{
			cardinal = "SE";
		}
		if (Bea >= 158 && Bea < 203)
		{
			cardinal = "S";
		}
		if (Bea >= 203 && Bea < 248)
		{
			cardinal = "SW";
		}
		if (Bea >= 248 && Bea < 293)
		{
			cardinal = "W";
		}
		if (Bea >= 293 && Bea < 338)
		{
			cardinal = "NW";
		}
		// Convert the double values for output...
		println("Latitude: " + latitude + "\nLongitude: " +
		longitude + "\nAltitude: " + altitude +
		"\nProvider: " + location.getProvider());
		fill(255, 255, 255);
		// altitude, speed and bearing are the values onLocationEvent last stored.
		Alt = PApplet.parseInt((float) altitude);
		Spe = (float) speed;
		Bea = PApplet.parseInt((float) bearing);
		//speed
		textSize(70);
		if (units)
		{
			unitsString = "km/h";
			// Readings of 9 or less show 0, in line with the needle reading zero below 10.
			if (round(Sdec) > 9)
			{
				text(round(Sdec), 450, 420);
			}
			else
			{
				text("0", 450, 420);
			}
			textSize(25);
			text("Speed  \n" + unitsString, 348, 380);
		}
		// The two unit branches differ only in their label.
		if (!units)
		{
			unitsString = "mph";
			if (round(Sdec) > 9)
			{
				text(round(Sdec), 450, 420);
			}
			else
			{
				text("0", 450, 420);
			}
			textSize(25);
			text("Speed  \n" + unitsString, 348, 380);
		}
	}
	else
	{
		textSize(25);
		fill(255, 255, 0);
		text("GPS is OFF  \nor unavailable", 420, 390);
	}
}

public void speedAvg()
{
	//---------------- AVERAGE SPEED ROUTINE ----------------------//
	// Take an average of the last N speeds: move everything up,
	// pushing the oldest value off the end, flowing in the new value,
	// then calculate avgSpeed
	println("<<<<<<<<<<<<<<<<< Starting Average speed >>>>>>>>>>>>>>>>>");
	sumSpeed = 0;
	// Shifts from the end downward so each slot copies its neighbour before that neighbour is
	// overwritten; the oldest sample, at N-1, drops off.
	for (int i = N - 1; i >= 1; i--)
	{
		SpeedX[i] = SpeedX[i - 1];
	}
	SpeedX[0] = Spe;
	for (int j = 0; j <= (N - 1); j++)
	{
		sumSpeed = sumSpeed + SpeedX[j];
	}
	// Always divides by N, so from the zero-filled start the average ramps up over the first 10
	// frames.
	avgSpeed = sumSpeed / N;
}

// This one keeps the screen on
public void onCreate(Bundle savedInstanceState)
		   {
	
	super.onCreate(savedInstanceState);
	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
}

public void onLocationEvent(Location _location)
{
	// called by KetaiLocation on each location update
	println("time = " + millis());
	longitude = _location.getLongitude();
	latitude = _location.getLatitude();
	altitude = _location.getAltitude();
	accuracy = _location.getAccuracy();
	speed = _location.getSpeed();
	// Android gives speed in metres per second and bearing in degrees; these fields are only read
	// during draw.
	bearing = _location.getBearing();
}

public void onLongPress(float x, float y)
{
	// Touch points are in screen pixels, so each layout rectangle is scaled by Sf. The three limit
	// rows start a drag: mousePre and speedSetting stay set until mouseReleased.
	if (x > (550 * Sf) && x < (700 * Sf) && y > (80 * Sf) && y < (135 * Sf))
	{
		mousePre = true;
		speedSetting = "high";
		vibra.vibrate(200);
	}
	if (x > (550 * Sf) && x < (700 * Sf) && y > (145 * Sf) && y < (200 * Sf))
	{
		mousePre = true;
		speedSetting = "medium";
		vibra.vibrate(200);
	}
	if (x > (550 * Sf) && x < (700 * Sf) && y > (210 * Sf) && y < (260 * Sf))
	{
		mousePre = true;
		speedSetting = "low";
		vibra.vibrate(200);
	}
	// test button
	if (x > (175 * Sf) && x < (225 * Sf) && y > (175 * Sf) && y < (225 * Sf))
	{
		mousePre = true;
		test = true;
		vibra.vibrate(200);
	}
	// switch from miles to km's
	if (x > (460 * Sf) && x < (600 * Sf) && y > (350 * Sf) && y < (435 *
	Sf))
	{
		// Switching units converts the stored limits to describe the same speeds, so 100 km/h
		// becomes about 62.1 mph, and 62.1 × 1.609344 gives about 100 again.
		if (units)
		{
			units = false;
			km_miles = 0.6213712f;
			highSet *= km_miles;
			mediumSet *= km_miles;
			lowSet *= km_miles;
			vibra.vibrate(200);
		}
		else
		{
			units = true;
			km_miles = 1;
			highSet *= 1.609344f;
			mediumSet *= 1.609344f;
			lowSet *= 1.609344f;
			vibra.vibrate(200);
		}
	}
}

public void onDoubleTap(float xc, float yc)
{
	// change background
	if ((xc >= 680 * Sf) && (xc <= 760 * Sf) && (yc >= 380 *
	Sf) && (yc <= 450 * Sf))
	{
		backgroundIndex++;
		// The index wraps only after passing numBackgrounds, so images 0 through numBackgrounds
		// inclusive are used; buttons and gauges wrap the same way.
		if (backgroundIndex > numBackgrounds)
		{
			backgroundIndex = 0;
		}
		background = loadImage("speedBackground" + backgroundIndex +
		".png");
	}
	// change buttons
	if ((xc >= 390 * Sf) && (xc <= 700 * Sf) && (yc >= 75 * Sf) &&
	(yc <= 270 * Sf))
	{
		buttonsIndex++;
		if (buttonsIndex > numButtons)
		{
			buttonsIndex = 0;
		}
		buttons = loadImage("buttons" + buttonsIndex + ".png");
	}
	// change gauge and needle
	if ((xc >= 150 * Sf) && (xc <= 250 * Sf) && (yc >= 150 * Sf) &&
	(yc <= 250 * Sf))
	{
		// gaugeIndex runs 0 to numGauges, matching the three GAUGES rows.
		gaugeIndex++;
		if (gaugeIndex > numGauges)
		{
			gaugeIndex = 0;
		}
		gauge = loadImage("gauge" + gaugeIndex + ".png");
		gaugeMin = GAUGES[gaugeIndex][0];
		gaugeMax = GAUGES[gaugeIndex][1];
		alpha = GAUGES[gaugeIndex][2];
		beta = GAUGES[gaugeIndex][3];
		needleIndex = GAUGES[gaugeIndex][4];
		cxNeedle = GAUGES[gaugeIndex][5];
		cyNeedle = GAUGES[gaugeIndex][6];
		needle = loadImage("needle" + needleIndex + ".png");
	}
}

public void mousePressed()
{
	// touch screen or mouse pressed
	if (mouseX > (390 * Sf) && mouseX < (545 * Sf) && mouseY > (80 *
	Sf) && mouseY < (135 * Sf))
	{
		// Tapping the selected row clears it, and tapping another row replaces it, so at most one
		// limit is armed for the alarm.
		if (speedSelect == "highSelect")
		{
			speedSelect = "";
		}
		else
		{
			speedSelect = "highSelect";
			vibra.vibrate(100);
		}
	}
	if (mouseX > (390 * Sf) && mouseX < (545 * Sf) && mouseY >
	(145 * Sf) && mouseY < (200 * Sf))
	{
		if (speedSelect == "mediumSelect")
		{
			speedSelect = "";
		}
		else
		{
			speedSelect = "mediumSelect";
			vibra.vibrate(100);
		}
	}
	if (mouseX > (390 * Sf) && mouseX < (545 * Sf) && mouseY >
	(210 * Sf) && mouseY < (260 * Sf))
	{
		if (speedSelect == "lowSelect")
		{
			speedSelect = "";
		}
		else
		{
			speedSelect = "lowSelect";
			vibra.vibrate(100);
		}
	}
}

public void mouseReleased()
{
	// touch screen or mouse released
	mousePre = false;
	// Ends any limit drag and test sweep started by a long press.
	speedSetting = "";
	test = false;
}

public boolean surfaceTouchEvent(MotionEvent me)
{
	// call to keep mouseX, mouseY, etc updated
	super.surfaceTouchEvent(me);
	// forward event to class for processing
	return gesture.surfaceTouchEvent(me);
}

public void speedLimitsDisplay()
{
	//write 3 speeds out
	textSize(20);
	text(unitsString, 638, 120);
	text(unitsString, 638, 185);
	text(unitsString, 638, 250);
	text(unitsString, 175, 290);
	textSize(30);
	// Green marks the armed limit. Once Sdec reaches it, the limit is redrawn red and the chime is
	// started again each frame while the speed stays at or above it.
	if (speedSelect == "highSelect")
	{
		fill(0, 240, 0);
		textSize(30);
		text("Highway", 405, 120);
		textSize(40);
		text((int) highSet, 560, 120);
		if (Sdec >= highSet)
		{
			fill(255, 0, 0);
			textSize(30);
			text("Highway", 405, 120);
			textSize(40);
			text((int) highSet, 560, 120);
			alarmChime();
		}
	}
	else
	{
		// fill persists, so the colour set here also applies to later text.
		fill(255, 255, 255);
		textSize(30);
		text("Highway", 405, 120);
		textSize(40);
		text((int) highSet, 560, 120);
	}
	if (speedSelect == "mediumSelect")
	{
		fill(0, 240, 0);
		textSize(30);
		text("Road", 405, 185);
		textSize(40);
		text((int) mediumSet, 560, 185);
		if (Sdec >= mediumSet)
		{
			fill(255, 0, 0);
			textSize(30);
			text("Road", 405, 185);
			textSize(40);
			text((int) mediumSet, 560, 185);
			alarmChime();
		}
	}
	else
	{
		fill(255, 255, 255);
		textSize(30);
		text("Road", 405, 185);
		textSize(40);
		text((int) mediumSet, 560, 185);
	}
	if (speedSelect == "lowSelect")
	{
		fill(0, 240, 0);
		textSize(30);
		text("Street", 405, 250);
		textSize(40);
		text((int) lowSet, 560, 250);
		if (Sdec >= lowSet)
		{
			fill(255, 0, 0);
			textSize(30);
			text("Street", 405, 250);
			textSize(40);
			text((int) lowSet, 560, 250);
			alarmChime();
		}
	}
	else
	{
		fill(255, 255, 255);
		textSize(30);
		text("Street", 405, 250);
		textSize(40);
		text((int) lowSet, 560, 250);
	}
	println("Mousepressed = " + mousePre);
	println("SpeedSetting = " + speedSetting);
	println("Sf = " + Sf);
	println("SpeedSelect = " + speedSelect);
	println("Units = " + units);
	println("km2miles = " + km_miles);
}

/**
 * speedSetting names the limit being dragged ("high", "medium", "low" or empty); speedSelect names
 * the limit armed for the alarm.
 */
String speedSetting, speedSelect;

public void speedLimitsSet(){
	if (units){
		// While dragging, the vertical touch position sets the limit in steps of 5. 155/5 and 90/5
		// are integer divisions giving 31 and 18, so the top gives 155, the bottom 90, and the
		// middle 24.5 truncates to 24, giving 120.
		if (speedSetting == "high" && mousePre)
		{
			highSet = 5 * PApplet.parseInt(
			map(mouseY, Sf * (0), Sf * (480), 155 / 5, 90 / 5));
		}
		if (speedSetting == "medium" && mousePre)
		{
			// Same mapping: medium spans 105 at the top to 40 at the bottom, and low spans 65 to
			// 0.
			mediumSet = 5 * PApplet.parseInt(
			map(mouseY, Sf * (0), Sf * (480), 105 / 5, 40 / 5));
		}
		if (speedSetting == "low" && mousePre)
		{
			lowSet = 5 * PApplet.parseInt(
			map(mouseY, Sf * (0), Sf * (480), 65 / 5, 0 / 5));
		}
	}
	else
	{
		// use same technique to scale speedsetting (miles) action with mouse
		if (speedSetting == "high" && mousePre)
		{
			// After truncation, the mile bounds give 5×19=95 at the top and 5×11=55 at the bottom.
			highSet = 5 * PApplet.parseInt(map(mouseY, Sf * (0), Sf * (480), 19.254658f, 11.180124f));
		}
		if (speedSetting == "medium" && mousePre)
		{
			mediumSet = 5 * PApplet.parseInt(map(mouseY, Sf * (0), Sf * (480), 13.043478f, 4.968944f));
		}
		if (speedSetting == "low" && mousePre)
		{
			lowSet = 5 * PApplet.parseInt(map(mouseY, Sf * (0), Sf * (480), 8.074534f, 0));
		}
	}
}

public void alarmChime(){
	player.start();
}


public void exit() {
	// Saving settings to file
	// first make up the string
	String ini = str(gaugeIndex) + " " + str(backgroundIndex) + " " +
	str(buttonsIndex) + " " + str(highSet) + " " +
	str(mediumSet) + " " + str(lowSet) + " " +
	str(units);
	// Fields are space-separated in the order setup reads them, so split gives seven strings, one
	// per line of settings.txt; trial runs skip the save.
	String[] inilist = split(ini, ' ');
	println("going to save >>>>>> " + ini);
	// then save the list
	if (!trialVersion)
		saveStrings("settings.txt", inilist);
	println("exiting");
	super.exit();
}
public void trial()
{
	// main trial screen display
	fill(0, 200, 0);
	textSize(120);
	strokeWeight(8);
	text("Trial", 80, 260);
	// begin trial counter
	if ((millis() - timer) > trialTime)
	{
		// The overlay appears once trialTime has passed, and the exit below follows 10 s after
		// that.
		textSize(30);
		strokeWeight(2);
		fill(80, 150, 200, 220);
		stroke(0, 0, 0);
		rect(50, 50, 700, 280, 50);
		fill(230, 220, 190, 240);
		stroke(0, 0, 0);
		rect(300, 250, 400, 60, 20);
		fill(0);
		text("Sorry, Trial version works for only 5 minutes\n  Please buy the PRO Version", 120, 200);
		fill(120, 80, 15);
		text("Take me to the store ....", 320, 300);
		// A touch inside the lower box opens the store page and sets exitFlag.
		if (mouseX > 300 * Sf && mouseX < 700 * Sf && mouseY > 240 * Sf && mouseY < 320 * Sf)
		{
			link("http://play.google.com/store/apps/details?id=processing.test.incmeter&feature=search_result#?t=W251bGwsMSwxLDEsInByb2Nlc3NpbmcudGVzdC5pbmNtZXRlciJd", "_new");
			exitFlag = true;
		}
		// target exit of application in a few seconds
		if ((millis() - timer) > (trialTime + 10000))
		{
			// Calls the overridden exit, which skips saving because trialVersion is set.
			exit();
		}
	}
}
}
