/*
 * Draws a 65 by 65 vertex grid spanning -0.5 to 0.5 on x and y as one indexed triangle strip, with
 * a shader that outputs the sampled texel unchanged. The constructor builds the axis coordinates,
 * the strip indices and direct buffers, and passes the vertex and texture coordinate buffers to
 * mShader. getVertex then fills positions and texture coordinates for a mirror mode, taking each
 * vertex's u from one of the mirror tables and its v from its row. getNormal fills a flat normal
 * buffer. Draw sets the model matrix and issues the strip. rgbLink and alphaLink cache the last
 * value to skip repeated shader calls.
 */
package com.zenrero.funnymirrors;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class WaterShader {

	float[] light;
	
	private FloatBuffer vertexBuffer;
    private FloatBuffer normalBuffer;
    private FloatBuffer texcoordBuffer;

    private ShortBuffer indexBuffer;
    
    /**
     * Cells per side; the grid has (imax+1)*(jmax+1) = 4225 vertices, and because indices are
     * unsigned shorts that count must stay within 65536.
     */
    private int imax=64;
    private int jmax=64;
    
    private float x0=-0.5f;
    private float y0=-0.5f;
    
    private float dx=1f/imax;
    private float dy=1f/jmax;
    private float [] x;
    private float [] y;
    /**
     * Indexed [row j][column i], like the normal arrays below.
     */
    private float [][] z;
    private float [] vertex;

    private float [] texcoordArray;
    private int sizeindex;
    
    private float [][] normalX;
    private float [][] normalY;
    private float [][] normalZ;
    private float [] normal;
    /**
     * Last values sent to the shader; starting at -1 lets the first call with any other value
     * through.
     */
    float tempRGB=-1f;
    float tempAlpha=-1f;
    MainActivity activity;
    
    private Shader mShader;
    
    /**
     * gl_Position is u_scaleMatrix * u_modelMatrix * a_vertex, and the texture coordinate is
     * passed through as is.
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
    
    "v_texcoord = a_texcoord;" +
    
    "mat4 u_modelViewProjectionScaleMatrix=u_scaleMatrix*u_modelMatrix;" +
    "gl_Position = u_modelViewProjectionScaleMatrix * vec4(a_vertex,1.0);" +
    "}";
    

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

    
    "gl_FragColor = textureColor;" + 
    "}";
    
	public WaterShader (MainActivity activity){
		
		this.activity=activity;	

		x=new float[imax+1];
		y=new float[jmax+1];
		z=new float[jmax+1][imax+1];
		
		vertex=new float[(jmax+1)*(imax+1)*3];
		normalX=new float[jmax+1][imax+1];
		normalY=new float[jmax+1][imax+1];
		normalZ=new float[jmax+1][imax+1];
		normal=new float[(jmax+1)*(imax+1)*3];
		
			 
		// x[i] = -0.5 + i/64, so x[0] = -0.5 and x[64] = 0.5; y is built the same way.
		for (int i=0; i<=imax; i++)
			 {x[i]=x0+i*dx;}
		    
		for (int j=0; j<=jmax; j++)
		 {y[j]=y0+j*dy;}
		 
		// Three floats per vertex at 4 bytes each; these buffers hold zeros until getVertex and
		// getNormal fill them.
		ByteBuffer bb = ByteBuffer.allocateDirect((jmax+1)*(imax+1)*3 * 4);
		bb.order(ByteOrder.nativeOrder());
		vertexBuffer = bb.asFloatBuffer();
		vertexBuffer.position(0);
		    
		ByteBuffer bnormal =ByteBuffer.allocateDirect((jmax+1)*(imax+1)*3 * 4);
        bnormal.order(ByteOrder.nativeOrder());     	        
        normalBuffer=bnormal.asFloatBuffer();
        normalBuffer.position(0);
        
        
        // Two floats, u and v, per vertex.
        texcoordArray=new float[(jmax+1)*(imax+1)*2];

        ByteBuffer btexcoord = ByteBuffer.allocateDirect(texcoordArray.length *4);
 		btexcoord.order(ByteOrder.nativeOrder());
 		
 		texcoordBuffer=btexcoord.asFloatBuffer();
 		texcoordBuffer.position(0);

        
        // one triangle strip that snakes through the rows, alternating direction,
        // with an extra index at each row change
        sizeindex=(imax+1)*2*jmax+(jmax-1);
	    // With imax = jmax = 64 this is 65*2*64 + 63 = 8383: 130 indices per row and one extra at
	    // each of the 63 row changes.
	    short [] index=new short[sizeindex];
	    int ind=0;
	    // Each pass handles two rows, a forward one and a backward one, because j is also
	    // incremented inside the body.
	    for (int j=0; j<jmax; j++) {
	    	for (int i=0; i<=imax; i++){
	    		index[ind]=chain(j,i,ind);
	    		ind++;
	    		index[ind]=chain(j+1,i,ind);
	    		ind++;
	    	}
	    	// The extra index repeats (j+1, imax), the vertex just emitted, so the triangles at
	    	// the turn have zero area; the guard leaves it out after the last row.
	    	if (j<jmax-1) {
	    		index[ind]=chain(j+1,imax,ind);
	    		ind++;
	    	}
	    	// Moves to the next row, which the inner loop walks from imax back to 0; the loop's
	    	// own j++ then skips past it.
	    	j++;
	    	if (j<jmax) {
		    	for (int i=imax; i>=0; i--){
		    		index[ind]=chain(j,i,ind);
		    		ind++;
		    		index[ind]=chain(j+1,i,ind);
		    		ind++;
		    	}
		    	if (j<jmax-1) {
		    		index[ind]=chain(j+1,0,ind);
		    		ind++;
		    	}
	    	}
	    }
	    
        // Two bytes per index.
        ByteBuffer ib = ByteBuffer.allocateDirect(sizeindex * 2);
      	ib.order(ByteOrder.nativeOrder());
       	indexBuffer = ib.asShortBuffer();
      	indexBuffer.put(index);
      	indexBuffer.position(0);
      	index=null;
      	
		mShader = new Shader (vertexShaderCode,fragmentShaderCode);
		
		mShader.linkVertexBuffer(vertexBuffer);
		mShader.linkTexcoordBuffer (texcoordBuffer);  
   
	}

  
	/**
	 * Row-major vertex number: for j = 1, i = 0 it gives 65, the first vertex of the second row.
	 */
	private short chain (int j, int i, int ind) {
		return (short)((imax+1)*j+i);
	}
	

	public void getLight() { 
		
	}
	
	
    /**
     * Rebuilds positions and texture coordinates on each call: z is zeroed, y is negated so row 0
     * sits at y = 0.5, and v is y[j] + 0.5, which is 0 on row 0 and 1 on row 64.
     */
    public void getVertex(int mirror) {
    	int from; 
    	for (int j=0; j<=jmax; j++) {
       		for (int i=0; i<=imax; i++) {
       			z[j][i]=0f;
    		}
    	}
    	int ind=0; 
    	int st=0;
       	for (int j=0; j<=jmax; j++) {
       		for (int i=0; i<=imax; i++) {
       			vertex[ind]=x[i];
       			ind++;
       			vertex[ind]=-y[j];
       			ind++;
       			vertex[ind]=z[j][i];
       			ind++;
       			// st counts floats in texcoordArray, two per vertex, so a row spans 65 * 2 = 130
       			// entries. For mirror 2 at j = 0 and st = 4, from = 64*130 + 4 = 8324, the same
       			// column in the last row.
       			from=st;
       			// even modes read the table rows in reverse order
       			if (mirror%2==0) from=(jmax-j)*130+st%130;
       			
       			// Modes pair up on tables, 1 and 2 on mirror01 through 29 and 30 on mirror15; mode
       			// 0 is even but reads mirror00 at st directly. A mode outside 0 to 30 leaves the
       			// entry as it was.
       			switch (mirror) {
       			case 0:  texcoordArray[st]=mirror00.mass[st];break;
       			case 1:
       			case 2:  texcoordArray[st]=mirror01.mass[from];break;
       			case 3:
       			case 4:  texcoordArray[st]=mirror02.mass[from];break;
       			case 5:
       			case 6:  texcoordArray[st]=mirror03.mass[from];break;
       			case 7:
       			case 8:  texcoordArray[st]=mirror04.mass[from];break;
       			case 9:
       			case 10: texcoordArray[st]=mirror05.mass[from];break;
       			case 11:
       			case 12: texcoordArray[st]=mirror06.mass[from];break;
       			case 13:
       			case 14: texcoordArray[st]=mirror07.mass[from];break;
       			case 15:
       			case 16: texcoordArray[st]=mirror08.mass[from];break;
       			case 17:
       			case 18: texcoordArray[st]=mirror09.mass[from];break;
       			case 19:
       			case 20: texcoordArray[st]=mirror10.mass[from];break;
       			case 21:
       			case 22: texcoordArray[st]=mirror11.mass[from];break;
       			case 23:
       			case 24: texcoordArray[st]=mirror12.mass[from];break;
       			case 25:
       			case 26: texcoordArray[st]=mirror13.mass[from];break;
       			case 27:
       			case 28: texcoordArray[st]=mirror14.mass[from];break;
       			case 29:
       			case 30: texcoordArray[st]=mirror15.mass[from];break;       			
       			}
       			// Clamps u to 0..1; with the front camera every mode except 0 then flips it to 1 -
       			// u, so 0.3 becomes 0.7.
       			if (texcoordArray[st]>1) texcoordArray[st]=1;
       			if (texcoordArray[st]<0) texcoordArray[st]=0;
       			if (activity.frontcam && mirror!=0) texcoordArray[st]=1-texcoordArray[st];
       			st++;
       			// Only u comes from the tables; v comes from the row.
       			texcoordArray[st]=y[j]+0.5f;
       			st++;
       			
       		}
    	}
       	// put writes from position 0, which the last position(0) restored; each array exactly
       	// fills its buffer, and rewinding again readies it for GL and for the next call.
       	vertexBuffer.put(vertex);
        vertexBuffer.position(0);
       	texcoordBuffer.put(texcoordArray);
        texcoordBuffer.position(0);
	}
    /**
     * Sets the normal of every grid point to (0, 0, dx*dy) = (0, 0, 1/4096). The four loops cover
     * the interior, the last column, the last row and the corner. The grid is then flattened in
     * the same row-major order as the vertices.
     */
    public void getNormal() {
    	
    	for (int j=0; j<jmax; j++) {
    		for (int i=0; i<imax; i++) {
    			normalX[j][i]=0; 
    			normalY[j][i]=0; 
    			normalZ[j][i]=dx*dy;
    		}
    	}
       	for (int j=0; j<jmax; j++) {
    		normalX[j][imax]=0; 
    		normalY[j][imax]=0; 
    		normalZ[j][imax]=dx*dy;
    	}
       	for (int i=0; i<imax; i++) {
    		normalX[jmax][i]=0; 
    		normalY[jmax][i]=0; 
    		normalZ[jmax][i]=dx*dy;
    	}
    	normalX[jmax][imax]=0; normalY[jmax][imax]=0; normalZ[jmax][imax]=dx*dy;
    	
       	int ind=0; 
       	for (int j=0; j<=jmax; j++) {
       		for (int i=0; i<=imax; i++) {

       			normal[ind]=normalX[j][i];
       			ind++;
       			normal[ind]=normalY[j][i];
       			ind++;
       			normal[ind]=normalZ[j][i];
       			ind++;
       		}
    	}
       	normalBuffer.put(normal);
        normalBuffer.position(0);
    }

	/**
	 * Sets the model matrix, activates the program and draws all sizeindex indices as a single
	 * strip from the client-side indexBuffer.
	 */
	public void Draw(float [] modelmatrix)
	{
			mShader.linkModelMatrix(modelmatrix);
			mShader.useProgram();
			GLES20.glDrawElements(GLES20.GL_TRIANGLE_STRIP, sizeindex, GLES20.GL_UNSIGNED_SHORT, indexBuffer);    
	}
	
	public void link()
	{
		mShader.linkVertexBuffer(vertexBuffer);				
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
	
	/**
	 * Sends rgb only when it differs from the last value sent, or when force is true.
	 */
	public void rgbLink(float rgb, boolean force)
	{
		if (rgb!=tempRGB || force) {
			mShader.linkRGB(rgb);
			tempRGB=rgb;
		}
	}
	
	/**
	 * Same caching as rgbLink, applied to u_alpha.
	 */
	public void alphaLink(float alpha, boolean force)
	{
		if (alpha!=tempAlpha || force) {
			mShader.linkALPHA(alpha);
			tempAlpha=alpha;
		}
	}

}
