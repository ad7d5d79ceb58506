/**
 * Thins edges by non-maximum suppression on a two-component gradient, passing the second input as
 * s and the first as k once both are grey arrays of the smaller common size. calculoNMS2 keeps the
 * raw magnitude in kso and compares kso against neighbours interpolated along the gradient
 * direction. Only interior pixels that survive are clamped to 255.
 */
class NMS2 extends IPAlgorithm {
	public NMS2(Pin pins[][], int x, int y, Titere mom) {
		super(mom, x, y,8,6,2,0,4,5,2,1);
		setName("NMS2");
		CreaPinsEntrada(2);
		CreaPinSalida();
		DefineTipoImagen(1); 
		RegisterPins(pins, x, y);
	}

	public IPAlgorithm Copy(int w, int h) {
		return new NMS2(this, w, h);
	}

	public NMS2(IPAlgorithm other, int x, int y) {
		super(other, x, y);
	}

	
	public boolean SimulateSetUp()
	{
		this.w=IPin[0].tempWire.ConnComps1.w;
		this.h=IPin[0].tempWire.ConnComps1.h;
		
		
		char[] origen1, origen2;
		if (IPin[1].tempWire.ConnComps1.w !=w) {
			if (IPin[1].tempWire.ConnComps1.w < w) {
				w = IPin[1].tempWire.ConnComps1.w;
			}
		}
		if (IPin[1].tempWire.ConnComps1.h != h) {
			if (IPin[1].tempWire.ConnComps1.h < h) {
				h = IPin[1].tempWire.ConnComps1.h;
			}
		}
		
		// tipoImagen 0: color, 1: BN
		if (IPin[0].tempWire.ConnComps1.tipoImagen==0) {
			origen1= this.ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h,IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
		}
		else {
			origen1= this.CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h,IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
		}
		if (IPin[1].tempWire.ConnComps1.tipoImagen==0) {
			origen2= this.ConvertResizeBNArray(IPin[1].tempWire.ConnComps1.imagenColor, w, h,IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
		}
		else {
			origen2= this.CopyResizeBNArray(IPin[1].tempWire.ConnComps1.imagenBN, w, h,IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
		}
		
		imagenBN=calculoNMS2(origen2,origen1,w,h);
		
		return true;
	}
	

	public char[] calculoNMS2(char[] s, char[] k, int w, int h){
		int[] magn=new int[w*h];
		double magnDelante,magnDetras, per, mapal;
		double[] ang=new double[w*h];
		char[] kso=new char[h*w];
		
		for (int i=0;i<w*h;i++)
		{	
			magn[i]=(int)(Math.sqrt(s[i]*s[i]+k[i]*k[i]));
			// The cast keeps the raw magnitude, which can exceed 255: s and k both 255 give 360.
			kso[i]=(char)magn[i];
			if(s[i]==0 && k[i]==0)ang[i]=0;
			else if(s[i]!=0)
			{	ang[i]=Math.atan(k[i]*1.0/s[i]);
				// Negative arctangents are shifted by π; s 0 with k nonzero gives π/2, and both
				// zero give 0.
				if(ang[i]<0) ang[i]+=Math.PI;
			}
			else 
				ang[i]=Math.PI/2.0;
		}
		
		// The loops cover rows 1 to h-2 and columns 1 to w-2, so border pixels keep the unclamped
		// magnitude from the first pass.
		int i, j;
		
		// Suppress pixels that are not a local maximum along the gradient direction
		for(i=1;i<h-1;i++)
			for(j=1;j<w-1;j++)
			{	
				// Each sector blends a side neighbour with a diagonal one by per. An angle of 0.3
				// gives per ≈ 0.31, so the forward value is 0.69 of (i, j+1) plus 0.31 of (i+1,
				// j+1).
				if(ang[i*w+j]<=Math.PI/4.0)
				{	per=Math.tan(ang[i*w+j]);
					magnDelante=(1-per)*magn[i*w+j+1]+per*magn[(i+1)*w+j+1];
					magnDetras=(1-per)*magn[i*w+j-1]+per*magn[(i-1)*w+j-1];
				}
				else	
					if(ang[i*w+j]>Math.PI/4.0&&ang[i*w+j]<=Math.PI/2.0)
					{	per=1.0/Math.tan(ang[i*w+j]);
						magnDelante=(1-per)*magn[(i+1)*w+j]+per*magn[(i+1)*w+j+1];
						magnDetras=(1-per)*magn[(i-1)*w+j]+per*magn[(i-1)*w+j-1];
					}
					else
						if(ang[i*w+j]>Math.PI/2.0&&ang[i*w+j]<=3.0*Math.PI/4.0)
						{	per=-1.0/Math.tan(ang[i*w+j]);
							magnDelante=per*magn[(i+1)*w+j-1]+(1-per)*magn[(i+1)*w+j];
							magnDetras=per*magn[(i-1)*w+j+1]+(1-per)*magn[(i-1)*w+j];
						}
						else
						{	mapal=-1*Math.tan(ang[i*w+j]);
							magnDelante=mapal*magn[(i+1)*w+j-1]+(1-mapal)*magn[i*w+j-1];
							magnDetras=mapal*magn[(i-1)*w+j+1]+(1-mapal)*magn[i*w+j+1];
						}
					// Truncated neighbour values are compared with kso, so a pixel equal to one of
					// them survives, and a survivor of 300 is then stored as 255.
					if(kso[i*w+j]<(int)magnDelante || kso[i*w+j]<(int)magnDetras) kso[i*w+j]=0;
					else											
						if(kso[i*w+j]>255) kso[i*w+j]=255;
			}
			return kso;
	}
}
