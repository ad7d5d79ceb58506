/*
 * Rebuilds an RGB image from a three-channel luminance and colour-difference image arriving on the
 * single input pin. SimulateSetUp takes the width and height from the connected component and
 * turns its colour or black-and-white array into a three-chars-per-pixel array. It passes that
 * array and the selected menu option to convertCYtoRGB, which decodes each pixel's two stored
 * differences, derives the third and maps the result to clamped RGB through convierteCYaRGB.
 * ValorInicialParametros sets the menu option, which is saved and reloaded as a single number.
 */
import java.util.Vector;

class CYaRGB extends IPAlgorithm {
public CYaRGB(Pin[][] Enlaces,int x0,int y0,Titere Padre)
 {
  super(Padre,x0,y0,8,6,2,0,4,5,1,1);
  setName("CYaRGB");
  CreaPinsEntrada(1);
  CreaPinSalida();
  DefineTipoImagen(0);
  ValorInicialParametros();
  RegisterPins(Enlaces,x0,y0);
 }

public CYaRGB(IPAlgorithm C,int x0,int y0)
 {
  super(C,x0,y0);
 }


public IPAlgorithm Copy(int x0,int y0)
 {
  return (new CYaRGB(this,x0,y0));
 }


public boolean SimulateSetUp()
 {  
  Object ProcessedImage=null; 
  char[] imagenEntrada=null;
  w=IPin[0].tempWire.ConnComps1.w;
  h=IPin[0].tempWire.ConnComps1.h;  
 if (IPin[0].tempWire.ConnComps1.tipoImagen==0) 
     imagenEntrada=CopyColorArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
 else imagenEntrada=CopyBNtoColorArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
 imagenColor=convertCYtoRGB(imagenEntrada,w,h,choice_activo[0]);
 return true;
 }
 
    
public void readAlgorithmValues(Vector params)
 {
  // A parameter line is applied only when it holds exactly the one value that saveAlgorithmValues
  // writes; otherwise the current choice is kept.
  if (params.size()==1)
   {
    choice_activo[0]=((Double)params.elementAt(0)).intValue();
   }
 }
 
 public String saveAlgorithmValues()
 {
  StringBuffer cad=new StringBuffer();
  cad.append(" param "+choice_activo[0]+"\n");
  return cad.toString();
 }
 

public void ValorInicialParametros()
 {
  choice_param=1;
  choice_elem=3;
  choice_elem_cada_menu=new int[choice_param];
  choice_elem_cada_menu[0]=3;
  choice_id=new String[choice_elem];
  choice_id[0]="Componentes Y R-Y G-Y";
  choice_id[1]="Componentes Y R-Y B-Y";
  choice_id[2]="Componentes Y G-Y B-Y";
  choice_activo=new int[choice_param];
  // Defaults to the Y, R-Y, B-Y channel order.
  choice_activo[0]=1;
 }
 
 protected char[] convertCYtoRGB(char[] px, int Width, int Height,int tipo)
{
    char[] pixelsRGB = new char[3*Width*Height];
    float [] canalesRGB = new float [3];
    float [] canalesYCC = new float [4];

    for (int i=0;i<Height;i++)
     {
       for (int j=0;j<Width;j++)
         {
           canalesYCC[1]=0;
           canalesYCC[2]=0;
           canalesYCC[3]=0;
           canalesYCC[0]=(float)px[3*i*Width+3*j];
           if (tipo==0)
            {
             canalesYCC[1]=(float)px[3*i*Width+3*j+1];
             canalesYCC[2]=(float)px[3*i*Width+3*j+2];            
            }
           if (tipo==1)
            {
             canalesYCC[1]=(float)px[3*i*Width+3*j+1];
             canalesYCC[3]=(float)px[3*i*Width+3*j+2];
            }
           if (tipo==2)
            {
             canalesYCC[2]=(float)px[3*i*Width+3*j+1];
             canalesYCC[3]=(float)px[3*i*Width+3*j+2];
            }
           // The difference channels are stored as signed bytes at half scale, so 200 becomes -56
           // and then -112, while 128 stays positive and becomes 256.
           if (canalesYCC[1]>128) canalesYCC[1]=-256+canalesYCC[1];
           if (canalesYCC[2]>128) canalesYCC[2]=-256+canalesYCC[2];
           if (canalesYCC[3]>128) canalesYCC[3]=-256+canalesYCC[3];
           canalesYCC[1]=(float)(canalesYCC[1]*2);
           canalesYCC[2]=(float)(canalesYCC[2]*2);
           canalesYCC[3]=(float)(canalesYCC[3]*2);
           // The missing difference follows from the weighted differences summing to zero. With
           // tipo 0, R-Y=-20 and G-Y=10 give B-Y=(10.18-10)/0.194, about 0.93.
           if (tipo==0)
            canalesYCC[3]=(float)((-0.509*canalesYCC[1]-canalesYCC[2])/0.194);
           if (tipo==1)
            canalesYCC[2]=(float)(-0.509*canalesYCC[1]-0.194*canalesYCC[3]);
           if (tipo==2)
            canalesYCC[1]=(float)((-canalesYCC[2]-0.194*canalesYCC[3])/0.509);
            
           canalesRGB=convierteCYaRGB(canalesYCC);
                      
            // Each channel is clamped to 0..255 before rounding, so every stored char holds a
            // byte-range value.
            if (canalesRGB[0]<0)
               canalesRGB[0]=0;
            if (canalesRGB[0]>255)
               canalesRGB[0]=255;
            if (canalesRGB[1]<0)
                canalesRGB[1]=0;
            if (canalesRGB[1]>255)
                canalesRGB[1]=255;
                 if (canalesRGB[2]<0)
                canalesRGB[2]=0;
            if (canalesRGB[2]>255)
                canalesRGB[2]=255;
            pixelsRGB[3*i*Width+3*j]=(char)Math.round(canalesRGB[0]);
            pixelsRGB[3*i*Width+3*j+1]=(char)Math.round(canalesRGB[1]);
            pixelsRGB[3*i*Width+3*j+2]=(char)Math.round(canalesRGB[2]); 
         }
     }
    return pixelsRGB;
}
protected float[] convierteCYaRGB(float [] ycc)
{
   float[] rgb = new float[3];

   // Index 1 acts as R-Y and index 3 as B-Y. Index 2 is not read here, which is why convertCYtoRGB
   // fills indexes 1 and 3 for every option.
   rgb[0] = (float)(1.0*ycc[0]+1.0*ycc[1]+0.000*ycc[3]);
   rgb[1] = (float)(1.0*ycc[0]-0.509*ycc[1]-0.194*ycc[3]);
   rgb[2] = (float)(1.0*ycc[0]+0.000*ycc[1]+1.000*ycc[3]);

    return rgb;
}

}
