/*
 * Positions, scales and rotates one quad on screen, builds its OpenGL model matrix, and tracks
 * where its centre and two opposite corners land. make runs prepare, which builds the matrix
 * through createMatrix and can then push the quad back inside, or snap it onto, the border
 * rectangle; MMGet then copies the finished matrix into the caller's array. The matrix is written
 * alternately into MM1 and MM2, and mm records which one holds the latest result; pointCalculate
 * reads that buffer and then advances mm. flash is a separate fade counter, stepped once per call.
 */
package com.zenrero.funnymirrors;

import android.opengl.Matrix;

public class frame {
	float[] pointGlue;
	public int bonusnum = -1;
	public float colorStep = 0.01f;
	public float dr = colorStep;
	public float dg = 0f;
	public float db = 0f;
	public int step = -1;
	
	public float r = 1f;
	public float g = 1f;
	public float b = 1f;
	public volatile float dx;
	public volatile float dy;
	public volatile float dz;	
	
	public int check = 0;
	public boolean fromcenterscale = false;
	public boolean sound = false;
	public volatile boolean active = true;
	public boolean resume = false;
	public volatile boolean textcreate = false;
	public int textcreatearg1=-1;
	public int textcreatearg2=-1;
	public volatile boolean enable = true; 
	public float speed = 0.1f;
	public float yRatio = 0f;
	public float scale = 1.0f;
	public float scalex = 1.0f;
	public float scalex2 = 2.0f;
	public float scaley = 1.0f;
	
	public volatile float textureTag = 0.0f;
	public float rgb = 0f;
	public float alpha = 1.0f;
	public float alphawait = 0f;
	private boolean front = true;
	
	public int tag = 0;
	/**
	 * Buffer selector: 0 always writes and reads MM1, while 1 and 2 make createMatrix alternate
	 * between MM2 and MM1.
	 */
	public volatile int mm = 1;
	public int pressmode = -1;
	public int textX=0;
	public int textY=0;
	public int textW=0;
	public int textH=0;
	
	public boolean xyRatio = false;
	
	public int mTexture;
	public int num;
	
	int pointGlueCount = 0;
	float pointGlueRadius = 0f;
	
	/**
	 * The borders default to the -1..1 square on both axes; borderEnable clamping and the align
	 * flags in prepare both use them.
	 */
	float topBorder=1f,bottomBorder=-1f,leftBorder=-1f,rightBorder=1f;
	boolean borderEnable=false;
	public boolean moved = false;
	public boolean movedX = true;
	public boolean movedY = true;
	public boolean leftalign = false;
	public boolean rightalign = false;
	public boolean topalign = false;
	public boolean bottomalign = false;
	
	/**
	 * The w component stays 1 so that multiplyMV applies the translation; only x and y are
	 * overwritten, and z stays 0.
	 */
	private float pointTemp[] = {0f,0f,0f,1f};
	/**
	 * These hold the unit quad's corners (-0.5, 0.5) and (0.5, -0.5), and its origin, after
	 * transformation; every createMatrix call refreshes them.
	 */
	public volatile float[] pointLeftTop = {0f,0f,0f,0f};
	public volatile float[] pointRightBottom = {0f,0f,0f,0f};
	public volatile float[] pointCentre = {0f,0f,0f,0f};
	/**
	 * An offset from pointCentre. prepare moves it along with the quad and clamps it inside the
	 * quad's extents.
	 */
	public float[] pointerTouch = {0f,0f,0f,0f};
	
	CameraView cam;
	
	public volatile float x; 
	public volatile float y; 
	public volatile float z; 
	
	public volatile float[] MM1;
	public volatile float[] MM2;
	
	float[] MMscale;
	float[] MMangle;
	
	public float angle;
	private float xa;
	private float ya;
	private float za;
	
	public frame(CameraView c){
		cam = c;
		MM1 = new float[16];
		MM2 = new float[16];
		MMscale = new float[16];
		MMangle = new float[16];
		x=0f;
		y=0f;
		z=0f;
		
		xa = 0f;
	    ya = 0f;
	    za = 0f;
	    angle = 0f;
	}
	
	/**
	 * Steps rgb by 0.01 towards 1, then back towards 0. It returns true only on the call that
	 * reaches an end, clamps rgb and reverses direction, so a full sweep from 0 to 1 takes roughly
	 * 100 calls.
	 */
	public boolean flash(){
		boolean result = true;
		if (front){
			rgb += 0.01f;
			if (rgb>=1.0f){
				rgb = 1.0f;
				front = false;
			}
			else result = false;
		}
		else{
			rgb -= 0.01f;
			if (rgb<=0f){
				rgb = 0f;
				front = true;
			}
			else result = false;
		}
		return result;
	}
	
	public void xyz (float X, float Y, float Z){
    	x=X;
    	y=Y;
    	z=Z;
    }
	
	public void setY (float Y){
    	// Ignored while movedY is false, which locks the quad vertically.
    	if (movedY) y=Y;
    }
    
    public void setX (float X){
    	if (movedX) x=X;
    }
    
    public void rotate (float Xa, float Ya, float Za){
    	xa = Xa;
    	ya = Ya;
    	za = Za;    	
    }
    
    public void rotateX (float a){
    	// Wraps only once and only upward, so 350 + 20 gives 10, while negative results stay
    	// negative.
    	xa = xa + a;
    	if (xa>=360.0f) xa-=360.0f;    	
    }
    
    public void rotateY (float a){
    	ya = ya + a;
    	if (ya>=360.0f) ya-=360.0f;    	
    }
    
    public void rotateZ (float a){
    	za = za + a;
    	if (za>=360.0f) za-=360.0f;    	
    }
    
    public void make(float[] modelMatrix){
    	// prepare must run first, because MMGet picks its buffer from the mm value that prepare
    	// leaves behind.
    	prepare();
    	MMGet(modelMatrix);
    }
    
    public void createMatrix (){
		float[] sM = new float[16]; //масштабирование
		Matrix.setIdentityM(sM,0);
		// scale multiplies every axis, including z; scalex and scaley stretch only x and y on top
		// of it.
		Matrix.scaleM(sM, 0, scale * scalex, scale * scaley, scale);
		
		// Java's float % keeps the sign, so -30 stays -30 and 370 becomes 10.
		angle %= 360.0f;		
		float[] rM = new float[16]; //вращение
		Matrix.setIdentityM(rM,0);
		Matrix.setRotateM(rM, 0, angle, 0.0f, 0.0f, 1.0f);
		
		//коррекция для вращения на экранных кадрах
		float[] srM = new float[16];
		Matrix.setIdentityM(srM,0);
		// The stretch is applied after rotation, so a rotated quad keeps its shape on screen. With
		// a ratio of 1.5, y is scaled by 1.5; with xyRatio set, x is scaled by about 0.667
		// instead.
		if (xyRatio==false){
			Matrix.scaleM(srM, 0, 1.0f, cam.ratio, 1.0f);
		}
		else{
			Matrix.scaleM(srM, 0, 1.0f/cam.ratio, 1.0f, 1.0f);
		}
		
    	float[] tM = new float[16]; //трансформация
    	Matrix.setIdentityM(tM, 0); 
    	// yRatio is a vertical offset measured in units of cam.ratio.
    	Matrix.translateM(tM, 0, x, y+yRatio*cam.ratio, z);
    	
    	float[] M1 = new float[16];
    	Matrix.setIdentityM(M1, 0); 
    	float[] M2 = new float[16];
    	Matrix.setIdentityM(M2, 0); 
    	    	
    	// The product tM·srM·rM·sM applies scale first, then rotation, then aspect correction, and
    	// translation last.
    	Matrix.multiplyMM(M1, 0, rM, 0, sM, 0);
    	Matrix.multiplyMM(M2, 0, srM, 0, M1, 0);
    	
    	switch (mm){
    	case (0): 
    		Matrix.setIdentityM(MM1, 0);
    		Matrix.multiplyMM(MM1, 0, tM, 0, M2, 0);
    		break;
    	case (1): 
    		Matrix.setIdentityM(MM2, 0);
    		Matrix.multiplyMM(MM2, 0, tM, 0, M2, 0);
    		break;
    	case (2): 
    		Matrix.setIdentityM(MM1, 0);
    		Matrix.multiplyMM(MM1, 0, tM, 0, M2, 0);
    		break;
    	}
    	
    	// The corner points must follow every matrix rebuild, and this call also advances mm to
    	// the next buffer.
    	pointCalculate ();   	
	}
    
    public void prepare (){
    	//рассчитать матрицу
    	createMatrix ();
    	// For example, with leftBorder -1 and a left-top x of -1.2, x rises by 0.2, and
    	// pointerTouch shifts with it so it stays put relative to the quad.
    	if (borderEnable){
    		boolean shifted = false;
    		//данные о расположении игрового поля
    		if(pointLeftTop[0]<leftBorder){
    			x+=(leftBorder-pointLeftTop[0]);
    			pointerTouch[0]+=(leftBorder-pointLeftTop[0]);
    			shifted = true;
    		}
    		if(pointLeftTop[1]>topBorder){
    			y-=(pointLeftTop[1]-topBorder);
    			pointerTouch[1]-=(pointLeftTop[1]-topBorder);
    			shifted = true;
    		}
    		
    		// The corners are stale after x or y changes, so the matrix is rebuilt before the
    		// right and bottom checks. Each rebuild flips mm again, but MMGet still reads
    		// whichever buffer was written last.
    		if (shifted) createMatrix ();
    		shifted = false;
    		
    		if(pointRightBottom[0]>rightBorder){
    			x-=(pointRightBottom[0]-rightBorder);
    			pointerTouch[0]-=(pointRightBottom[0]-rightBorder);
    			shifted = true;
    		}
    		if(pointRightBottom[1]<bottomBorder){
    			y+=(bottomBorder-pointRightBottom[1]);
    			pointerTouch[1]+=(bottomBorder-pointRightBottom[1]);
    			shifted = true;
    		}
    		
    		if (shifted) createMatrix ();    		
    		//данные о расположении касания
    		if (pointerTouch[0]<pointLeftTop[0]-pointCentre[0]){
    			pointerTouch[0]=(pointLeftTop[0]-pointCentre[0]);
    		}
    		if (pointerTouch[0]>pointRightBottom[0]-pointCentre[0]){
    			pointerTouch[0]=(pointRightBottom[0]-pointCentre[0]);
    		}
    		if (pointerTouch[1]>pointLeftTop[1]-pointCentre[1]){
    			pointerTouch[1]=(pointLeftTop[1]-pointCentre[1]);
    		}
    		if (pointerTouch[1]<pointRightBottom[1]-pointCentre[1]){
    			pointerTouch[1]=(pointRightBottom[1]-pointCentre[1]);
    		}    		
    	}
    	
    	// Unlike border clamping, each alignment moves the edge onto its border from either side,
    	// because the test uses != rather than a comparison.
    	if (leftalign || rightalign || topalign || bottomalign){
    		boolean shifted = false;
    		//данные о выравнивании игрового поля
    		if(leftalign && pointLeftTop[0] != leftBorder){
    			x+=(leftBorder-pointLeftTop[0]);
    			pointerTouch[0]+=(leftBorder-pointLeftTop[0]);
    			shifted = true;
    		}
    		if(topalign && pointLeftTop[1] != topBorder){
    			y-=(pointLeftTop[1]-topBorder);
    			pointerTouch[1]-=(pointLeftTop[1]-topBorder);
    			shifted = true;
    		}
    		
    		if (shifted) createMatrix ();
    		shifted = false;
    		
    		// This runs after the left shift has been rebuilt, so when leftalign and rightalign
    		// are both set, the right edge is placed last and wins.
    		if(rightalign && pointRightBottom[0] != rightBorder){
    			x-=(pointRightBottom[0]-rightBorder);
    			pointerTouch[0]-=(pointRightBottom[0]-rightBorder);
    			shifted = true;
    		}
    		if(bottomalign && pointRightBottom[1] != bottomBorder){
    			y+=(bottomBorder-pointRightBottom[1]);
    			pointerTouch[1]+=(bottomBorder-pointRightBottom[1]);
    			shifted = true;
    		}
    		
    		if (shifted) createMatrix ();    		
    		//данные о расположении касания
    		if (pointerTouch[0]<pointLeftTop[0]-pointCentre[0]){
    			pointerTouch[0]=(pointLeftTop[0]-pointCentre[0]);
    		}
    		if (pointerTouch[0]>pointRightBottom[0]-pointCentre[0]){
    			pointerTouch[0]=(pointRightBottom[0]-pointCentre[0]);
    		}
    		if (pointerTouch[1]>pointLeftTop[1]-pointCentre[1]){
    			pointerTouch[1]=(pointLeftTop[1]-pointCentre[1]);
    		}
    		if (pointerTouch[1]<pointRightBottom[1]-pointCentre[1]){
    			pointerTouch[1]=(pointRightBottom[1]-pointCentre[1]);
    		}    		
    	}
    }
    
    public void pointCalculate (){
    	// Each case reads the buffer that createMatrix just wrote for the same mm value, then
    	// flips mm so that the next rebuild writes the other buffer.
    	switch (mm){
    	case(0):
    		
    		pointTemp[0] = 0f;
    		pointTemp[1] = 0f;
    		Matrix.multiplyMV(pointCentre, 0, MM1, 0, pointTemp, 0);
    		
    		pointTemp[0] = -0.5f;
    		pointTemp[1] = 0.5f;
    		Matrix.multiplyMV(pointLeftTop, 0, MM1, 0, pointTemp, 0);
    		
    		pointTemp[0] = 0.5f;
    		pointTemp[1] = -0.5f;
    		Matrix.multiplyMV(pointRightBottom, 0, MM1, 0, pointTemp, 0);
    		
    		break;
    	case(1):
    		
    		pointTemp[0] = 0f;
    		pointTemp[1] = 0f;
    		Matrix.multiplyMV(pointCentre, 0, MM2, 0, pointTemp, 0);
    		
    		pointTemp[0] = -0.5f;
    		pointTemp[1] = 0.5f;
    		Matrix.multiplyMV(pointLeftTop, 0, MM2, 0, pointTemp, 0);
    		
    		pointTemp[0] = 0.5f;
    		pointTemp[1] = -0.5f;
    		Matrix.multiplyMV(pointRightBottom, 0, MM2, 0, pointTemp, 0);
    		// MM2 was just written; from now on 2 tells createMatrix to write MM1 and tells MMGet
    		// to read MM2.
    		mm=2;
    		break;
    	case(2):
    		
    		pointTemp[0] = 0f;
    		pointTemp[1] = 0f;
    		Matrix.multiplyMV(pointCentre, 0, MM1, 0, pointTemp, 0);
    		
    		pointTemp[0] = -0.5f;
    		pointTemp[1] = 0.5f;
    		Matrix.multiplyMV(pointLeftTop, 0, MM1, 0, pointTemp, 0);
    		
    		pointTemp[0] = 0.5f;
    		pointTemp[1] = -0.5f;
    		Matrix.multiplyMV(pointRightBottom, 0, MM1, 0, pointTemp, 0);
    		mm=1;
    		break;
    	}      	
    } 
    
	/**
	 * After prepare, mm names the buffer it just wrote: MM1 for 0 and 1, MM2 for 2.
	 */
	public void MMGet(float[] modelMatrix){
		switch (mm){
		// With mm fixed at 0 the buffers never alternate, and MM1 is both written and read.
		case (0): matrix_copy (modelMatrix,MM1);
			break;
		case (1): matrix_copy (modelMatrix,MM1);
			break;
		case (2): matrix_copy (modelMatrix,MM2);
			break;		
		}
	}
	
	/**
	 * Copies 16 values from m2 into m1, so the destination comes first; both arrays need at least
	 * 16 elements.
	 */
	public void matrix_copy (float[] m1, float[] m2){
		for (byte i = 0; i<16; i++){
			m1[i]=m2[i];
		}
	}
}
