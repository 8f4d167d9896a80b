/*
 * Draws one textured unit square centred on the origin as two triangles, using its own GLSL
 * program held in mShader. The constructor fills the CPU-side arrays, copies each into a direct
 * native-order buffer and passes it to mShader. VertexIndexCreate runs first because NormalCreate
 * reads what it writes. Per frame, callers set uniforms through the *Link methods and then call
 * Draw with a model matrix. Texture coordinates can be replaced later with texcoordSet followed by
 * texCoordLink.
 */
package com.zenrero.funnymirrors;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Sprite {
	
	/**
	 * Instance initializers run in textual order, so this must stay above the arrays sized from
	 * it; moved below them, those arrays would be built while it is still 0 and have length 0.
	 */
	private  int PolyCount =2;



	/**
	 * Six x,y,z corners, three per triangle: bottom-left, bottom-right, top-right, then top-right,
	 * top-left, bottom-left, both counterclockwise seen from +z.
	 */
	float[] vertexArrayObj={    	
            -0.5f, -0.5f,
            0.0f,
            0.5f, -0.5f,
            0.0f,
            0.5f,  0.5f,
            0.0f, 
            0.5f,  0.5f,
            0.0f, 
            -0.5f, 0.5f,
            0.0f, 
            -0.5f, -0.5f,
            0.0f,  
	};
	 /**
	  * One u,v pair per corner of vertexArrayObj; v runs opposite to y, so the corners at y = -0.5
	  * get v = 1 and those at y = 0.5 get v = 0.
	  */
	 float[] texcoordArray=
	 {
	   
	  0.0f, 1.0f,
	  1.0f, 1.0f,
	  1.0f, 0.0f,
	   
	  1.0f, 0.0f,
	  0.0f, 0.0f,
	  0.0f, 1.0f
	  
	 };
	 
	 /**
	  * Last alpha sent to the shader; starting at -1 lets the first alphaLink call with any other
	  * value through.
	  */
	 float tempAlpha=-1f;
	 
	 
	 /**
	  * Three floats per vertex for normals and positions, four for colours and one index per
	  * vertex; with PolyCount 2 that is 6 vertices.
	  */
	 float[] normalArray=new float[PolyCount*3*3];

     float[] colorArray=new float[PolyCount*3*4];
     
     short [] indexArray=new short[PolyCount*3];
     float[] vertexArray=new float[PolyCount*3*3];
     
	    /**
	     * gl_Position is u_scaleMatrix * u_modelMatrix * a_vertex; only the texture coordinate is
	     * passed on to the fragment stage.
	     */
	    private String vertexShaderCode =

	    "uniform mat4 u_viewMatrix;" +
	    "uniform mat4 u_scaleMatrix;" +
	    "uniform mat4 u_modelMatrix;" +
	    
	    "attribute vec3 a_vertex;" +
	    "attribute vec3 a_normal;" +
	    "attribute vec2 a_texcoord;" +
	    "attribute vec4 a_color;" +
	    "varying vec3 v_vertex;" +
	    "varying vec3 v_normal;" + 
	    "varying vec4 v_color;" + 
	    "varying vec2 v_texcoord;" +
	    "varying vec2 v_num;" +
	    
	    "void main() {" +
	    "v_texcoord.s = a_texcoord.s;" +
	    "v_texcoord.t = a_texcoord.t;" +
	    
	    "mat4 u_modelViewProjectionScaleMatrix=u_scaleMatrix*u_modelMatrix;" +
	    
	    "gl_Position = u_modelViewProjectionScaleMatrix * vec4(a_vertex,1.0);" +
	    "}";
	    

	    /**
	     * Multiplies the texel's rgb by u_color, keeps its alpha, then scales all four channels by
	     * u_alpha: an opaque white texel with u_color (1,1,1) and u_alpha 0.5 gives
	     * (0.5,0.5,0.5,0.5).
	     */
	    private String fragmentShaderCode =
	    "precision mediump float;" +
	    "uniform vec3 u_lightPosition;" +
	    "uniform vec3 u_color;" +
	    "uniform sampler2D u_texture;" +
	    "uniform sampler2D u_fontexture;" +
	    "uniform float u_rgb;" +
	    "uniform float u_alpha;" +
	    "varying vec3 v_vertex;" +
	    "varying vec3 v_normal;" +
	    "varying vec4 v_color;" + 
	    "varying vec2 v_texcoord;" +
	    "varying vec2 v_num;" +

	    "void main() {" +
	    "vec4 textureColor=texture2D(u_texture,v_texcoord);" + 

	    
	    "gl_FragColor = vec4(textureColor.r*u_color.r,textureColor.g*u_color.g,textureColor.b*u_color.b,textureColor.a)*u_alpha;" +  

	    "}";
	       
	    private Shader mShader;   
	    private FloatBuffer vertexBuffer;
	    private FloatBuffer normalBuffer;
	    private FloatBuffer colorBuffer;
	    private FloatBuffer texcoordBuffer;

	    ShortBuffer indexBuffer;
	 
	
	public Sprite()
	{	
		 // The shader is created first because IndexLink calls useProgram on it and every buffer
		 // is passed to it; the field strings are already set because field initializers run
		 // before the constructor body.
		 mShader = new Shader (vertexShaderCode,fragmentShaderCode);
		 VertexIndexCreate();
		 // Four bytes per float in native byte order; position(0) after put rewinds the buffer so
		 // reading starts at the first vertex.
		 ByteBuffer bb = ByteBuffer.allocateDirect(vertexArray.length * 4);
		 bb.order(ByteOrder.nativeOrder());
		 vertexBuffer = bb.asFloatBuffer();
		 vertexBuffer.position(0);
		 
		 vertexBuffer.put(vertexArray);
		 vertexBuffer.position(0);
		 mShader.linkVertexBuffer(vertexBuffer);
		 
		    
		IndexLink();    
		NormalCreate(); 
		ColorCreate();
		
		ByteBuffer bnormal =ByteBuffer.allocateDirect(normalArray.length*4);
        bnormal.order(ByteOrder.nativeOrder()); 
    	        
        normalBuffer=bnormal.asFloatBuffer();
        normalBuffer.position(0);
        
        normalBuffer.put(normalArray);
        normalBuffer.position(0);
                    
        mShader.linkNormalBuffer(normalBuffer);
        ByteBuffer bcolor =ByteBuffer.allocateDirect(colorArray.length*4);
        bcolor.order(ByteOrder.nativeOrder()); 
    	        
        colorBuffer=bcolor.asFloatBuffer();
        colorBuffer.position(0);
        
        colorBuffer.put(colorArray);
        colorBuffer.position(0);
                    
        mShader.linkColorBuffer(colorBuffer);     
        ByteBuffer btexcoord = ByteBuffer.allocateDirect(texcoordArray.length *4);
 		btexcoord.order(ByteOrder.nativeOrder());
 		
 		texcoordBuffer=btexcoord.asFloatBuffer();
 		texcoordBuffer.position(0);
 		
 		texcoordBuffer.put(texcoordArray);
 		texcoordBuffer.position(0);
 		
 		mShader.linkTexcoordBuffer (texcoordBuffer);
 		  		  
	}
	
	/**
	 * Copies exactly 12 floats (six u,v pairs), so a must hold at least 12; the new values reach
	 * mShader only after texCoordLink.
	 */
	public void texcoordSet(float [] a) {
		for (int i=0; i<12; i++) {
			texcoordArray[i]=a[i];
		}
	}
	
	/**
	 * Allocates a fresh direct buffer on each call instead of reusing texcoordBuffer, fills it
	 * from texcoordArray and passes it to mShader.
	 */
	public void texCoordLink() {
        ByteBuffer btexcoord = ByteBuffer.allocateDirect(texcoordArray.length *4);
 		btexcoord.order(ByteOrder.nativeOrder());
 		
 		texcoordBuffer=btexcoord.asFloatBuffer();
 		texcoordBuffer.position(0);
 		
 		texcoordBuffer.put(texcoordArray);
 		texcoordBuffer.position(0);
 		
 		mShader.linkTexcoordBuffer (texcoordBuffer);

	}
 		 
	public void link() {
		mShader.linkVertexBuffer(vertexBuffer);
	}
	
	 /**
	  * For each triangle, takes the edges from its vertex 0 to 1 and from 0 to 2 and stores their
	  * unnormalised product on all three vertices. For the first triangle the edges are (1,0,0)
	  * and (1,1,0), giving (0,0,1).
	  */
	 public void NormalCreate()
	    {
		 float x1,x2,xn,y1,y2,yn,z1,z2,zn;
		 for (int i=0; i<PolyCount*3; i+=3)
		 {
			 x1=vertexArray[indexArray[i+1]*3+0]-vertexArray[indexArray[i+0]*3+0];	 
			 y1=vertexArray[indexArray[i+1]*3+1]-vertexArray[indexArray[i+0]*3+1];
			 z1=vertexArray[indexArray[i+1]*3+2]-vertexArray[indexArray[i+0]*3+2];
			 
			 x2=vertexArray[indexArray[i+2]*3+0]-vertexArray[indexArray[i+0]*3+0];
			 y2=vertexArray[indexArray[i+2]*3+1]-vertexArray[indexArray[i+0]*3+1];
			 z2=vertexArray[indexArray[i+2]*3+2]-vertexArray[indexArray[i+0]*3+2];
			 
			 // face normal as the cross product of the two triangle edges
			 xn=y1*z2-y2*z1;
			 yn=x2*z1-x1*z2;
			 zn=x1*y2-x2*y1;
			 
			 normalArray[indexArray[i+0]*3+0]=xn;
			 normalArray[indexArray[i+1]*3+0]=xn;
			 normalArray[indexArray[i+2]*3+0]=xn;
			 
			 normalArray[indexArray[i+0]*3+1]=yn;
			 normalArray[indexArray[i+1]*3+1]=yn;
			 normalArray[indexArray[i+2]*3+1]=yn;
			 
			 normalArray[indexArray[i+0]*3+2]=zn;
			 normalArray[indexArray[i+1]*3+2]=zn;
			 normalArray[indexArray[i+2]*3+2]=zn;
		 }
	    }
	 
	 
	    /**
	     * Writes opaque white (1,1,1,1) for all six vertices.
	     */
	    public void ColorCreate()
	    {
	    for(int i=0;i<PolyCount*3;i++)
		 {
		float	r=1,g=1,b=1,a=1;
			 
		 if (i==3*12) {g=0;b=0;};
			   colorArray[i*4+0]=r;	
			   colorArray[i*4+1]=g;	
			   colorArray[i*4+2]=b;	
			   colorArray[i*4+3]=a;	
		 }
	    }
	    /**
	     * order maps each output slot to a corner of vertexArrayObj; it is the identity here
	     * (order[0] keeps its default 0), so vertexArray is a straight copy and indexArray becomes
	     * 0..5.
	     */
	    public void VertexIndexCreate()
	    {
	    	short[] order= new short[3*2];
	    	order[1]=1;
	    	order[2]=2;
	    	order[3]=3;
	    	order[4]=4;
	    	order[5]=5;
	    	
	    	
	    for(short i=0;i<PolyCount*3;i++)
		 {
			   vertexArray[i*3+0]=vertexArrayObj[order[i]*3+0];	
			   vertexArray[i*3+1]=vertexArrayObj[order[i]*3+1];	
			   vertexArray[i*3+2]=vertexArrayObj[order[i]*3+2];
			   indexArray[i] =i;
		 }
	    }
	    
	    
	    /**
	     * Six shorts take 12 bytes, matching PolyCount*2*3; the buffer stays in client memory and
	     * is given directly to glDrawElements in Draw.
	     */
	    public void IndexLink()
	    {
	    	
	       
		 mShader.useProgram();
		 
		 
		 ByteBuffer ib = ByteBuffer.allocateDirect(PolyCount*2* 3);
	   	 ib.order(ByteOrder.nativeOrder());
	   	 indexBuffer = ib.asShortBuffer();
	   	 indexBuffer.position(0);
	   	 indexBuffer.put(indexArray);
	   	 indexBuffer.position(0);
	   		
	      	
	    }
	
	/**
	 * Sets the model matrix, activates the program and draws the 6 indices as two triangles.
	 */
	public void Draw(float [] modelmatrix)
	{
		
		mShader.linkModelMatrix(modelmatrix);
		mShader.useProgram();
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, PolyCount*3, GLES20.GL_UNSIGNED_SHORT, indexBuffer);		
	}

	public void ScaleMatrixLink(float [] matrix)
	{
		mShader.linkScaleMatrix(matrix);
	}
	
	public void ViewMatrixLink(float [] matrix)
	{
		mShader.linkViewMatrix(matrix);
	}
	
	public void LightLink(float [] position)
	{
		mShader.linkLightSource(position[0], position[1],position[2]);
	}
	
	public void TextureLink(Texture texture)
	{
		mShader.linkTexture(texture);
	}
	
	public void FonTextureLink(Texture texture)
	{
		mShader.linkFonTexture(texture);
	}
	
	public void rgbLink(float rgb)
	{
		mShader.linkRGB(rgb);
	}
	
	public void colorLink(float r, float g, float b)
	{
		mShader.linkColorSource(r,g,b);
	}
	
	/**
	 * Skips the shader call when alpha equals the last value sent; force resends it regardless.
	 */
	public void alphaLink(float alpha, boolean force)
	{
		if (alpha!=tempAlpha || force) {
			mShader.linkALPHA(alpha);
			tempAlpha=alpha;
		}
	}
}
