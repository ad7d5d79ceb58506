/**
 * Measures the brightness and contrast of one input image and reports them as text. SimulateSetUp
 * reads the connected image, converting colour to grayscale or copying grayscale, then computes
 * the mean, a max/min contrast percentage and the standard deviation, and stores the report in
 * cadenaTexto. CreateImageTitereWindow shows that string, so SimulateSetUp must run first.
 */
class BrilloContraste extends IPAlgorithm {
public BrilloContraste(Pin[][] Enlaces,int x0,int y0,Titere Padre)
 {
  super(Padre,x0,y0,8,6,2,0,4,5,1,0);
  setName("BrilloContraste");
  CreaPinsEntrada(1); 
  DefineTipoImagen(1);
  ValorInicialParametros();
  RegisterPins(Enlaces,x0,y0);
 }


public BrilloContraste(IPAlgorithm C,int x0,int y0)
 {
  super(C,x0,y0);
 }


public IPAlgorithm Copy(int x0,int y0)
 {
  return (new BrilloContraste(this,x0,y0));
 }



public boolean SimulateSetUp()
 {  
  double med,mediacuad,contraste1,contraste2;
  char[] imbn;
  med=0.0;
  mediacuad=0.0;
  imbn=null;       
  char maximo=0;
  // Starting at 255 lets the first pixel at or below 255 replace it.
  char minimo=255;  
  w=IPin[0].tempWire.ConnComps1.w;
  h=IPin[0].tempWire.ConnComps1.h; 
  imagenBN=new char[w*h]; 
  if (IPin[0].tempWire.ConnComps1.tipoImagen==0) 
    imbn=ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);  
  else 
   imbn=CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);
     
   for (int ii=0;ii<w*h;ii++)
   { 
    med=med+(double)imbn[ii];      
     
    if (imbn[ii]>maximo) maximo=imbn[ii];
    if (imbn[ii]<minimo) minimo=imbn[ii];
   } 
     
  med=med/(double)(w*h); 
     
  for (int ii=0;ii<w*h;ii++)
   mediacuad+=Math.pow((double)imbn[ii]-med,2);
 
  // Square root of the mean squared deviation gives the population standard deviation.
  mediacuad=Math.sqrt(mediacuad/(double)(w*h));
     
  // The guard avoids dividing by zero for an all-black image; for example, max 200 and min 50 give
  // 150*100/250 = 60 %.
  contraste1=((maximo+minimo)==0) ? 0.0 : ((maximo-minimo)*100.0)/(maximo+minimo); 
  contraste2=mediacuad; 
  cadenaTexto=new String("BrilloContraste DE LA IMAGEN ANALIZADA:\nBrillo = "+med+"\n\nContraste1 = "+contraste1+" %\n\nContraste2 = "+contraste2);   
  return true;
 }

 
public void CreateImageTitereWindow()  
{
  textoT=new TextoFrame(this,cadenaTexto,ClassName);
}

public void ValorInicialParametros()
 {
  texto=true;
 }

}
