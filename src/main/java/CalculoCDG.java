/*
 * Computes the intensity-weighted centre of gravity of a rectangular window of a grey-level image
 * and reports it as text. SimulateSetUp reads the window limits, a threshold and the light/dark
 * choice, and turns the input into one value per pixel. It then checks the window, finds the
 * extremes inside it and accumulates weighted coordinates. CreateImageTitereWindow shows the
 * resulting string.
 */
import java.util.Vector;

class CalculoCDG extends IPAlgorithm {
public CalculoCDG(Pin[][] Enlaces,int x0,int y0,Titere Padre)
 {
  super(Padre,x0,y0,8,6,2,0,4,5,1,0);
  setName("CalculoCDG");
  CreaPinsEntrada(1); 
  DefineTipoImagen(1);
  ValorInicialParametros();
  RegisterPins(Enlaces,x0,y0);
 }


public CalculoCDG(IPAlgorithm C, int x0, int y0)
 {
  super(C,x0,y0);
 }


public IPAlgorithm Copy(int x0,int y0)
 {
  return (new CalculoCDG(this,x0,y0));
 }


public boolean SimulateSetUp()
 {  
  char[] I=null;
  char p;
  int valhom,umbral;  
  int x;
  double xg,yg;
  int limiteizda,limitedcha,limitesup,limiteinf;
  double suma;
   
  x=0;  
  suma=0;
  xg=0;
  yg=0;
  valhom=choice_activo[0];  
  limiteizda=int_param[0];
  limitesup=int_param[1];
  limitedcha=int_param[2];
  limiteinf=int_param[3];
  umbral=int_param[4];
 
  w=IPin[0].tempWire.ConnComps1.w;
  h=IPin[0].tempWire.ConnComps1.h; 
   
  if (IPin[0].tempWire.ConnComps1.tipoImagen==0) 
    I=ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
  else 
   I=CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h,IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
   // The window covers columns limiteizda to limitedcha-1 and rows limitesup to limiteinf-1. The
   // right and bottom limits must therefore fall inside the image and lie beyond the left and top
   // ones.
   boolean correcto=true;
  if(limiteizda<0) correcto=false;
  if(limitesup<0) correcto=false;
  if(limitedcha>=w) correcto=false;
  if(limiteinf>=h) correcto=false;
  if(limiteizda>=limitedcha) correcto=false;
  if(limitesup>=limiteinf) correcto=false;
  
  if (correcto==false)
    { cadenaTexto=new String("Limites Incorrectos\n");
      // Bad limits still return true; only the message records the problem.
      return true;
    }
    
  cadenaTexto=new String("Limites de busqueda: "+limiteizda+" "+limitesup+" "+limitedcha+" "+limiteinf+"\n");
  char maximo,minimo;
  maximo=0;
  minimo=255;
    
  for(int yi=limitesup;yi<limiteinf;yi++)
  {
    for (int xi=limiteizda;xi<limitedcha;xi++)
    { p=I[yi*w+xi]; 
      if(p>maximo) maximo=p;
      if(p<minimo) minimo=p;     
    } 
  }   
  
  // Pixels are clipped to the range shrunk by umbral at both ends. With extremes 50 and 200 and
  // umbral 10, values run from 60 to 190.
  int vmax=maximo-umbral;
  int vmin=minimo+umbral;
    
  for(int yi=limitesup;yi<limiteinf;yi++)
  {
    for (int xi=limiteizda;xi<limitedcha;xi++)
    { x=I[yi*w+xi]; 
     
      if(x>vmax) x=vmax;
      if(x<vmin) x=vmin;
      
      // For a light object the weight is the distance above vmin, and for a dark one the distance
      // below vmax. In the example above, a pixel of 100 weighs 40 or 90.
      if(valhom==0) x=x-vmin;
      if(valhom==1) x=vmax-x;
      
      suma+=x;      
      xg=xg+(double)(xi*x);
      yg=yg+(double)(yi*x);
    } 
  }
  
  // If every weight is zero, suma is 0 and both coordinates come out as NaN.
  xg=xg/suma;
  yg=yg/suma;
 
  cadenaTexto+="Centro de gravedad\n";
  cadenaTexto+="Escala origen centro del pixel=   xg: "+xg+"  yg: "+yg+"\n"; 
  // Adding 0.5 moves the origin from the centre of the first pixel to its top-left corner.
  cadenaTexto+="Escala origen esquina izquierda-superior del pixel=   xg: "+(xg+0.5)+"  yg: "+(yg+0.5)+"\n";
  
  return true;
 }

 
public void CreateImageTitereWindow()  
{     
  textoT=new TextoFrame(this,cadenaTexto,ClassName);
}


public void readAlgorithmValues(Vector params)
 {
  // Six values are expected in the order that saveAlgorithmValues writes them: the choice first,
  // then the five integer parameters.
  if (params.size()==6)
   {
    choice_activo[0]=((Double)params.elementAt(0)).intValue();
    int_param[0]=((Double)params.elementAt(1)).intValue();
    int_param[1]=((Double)params.elementAt(2)).intValue();
    int_param[2]=((Double)params.elementAt(3)).intValue();
    int_param[3]=((Double)params.elementAt(4)).intValue();
    int_param[4]=((Double)params.elementAt(5)).intValue();
   }
 }

 public String saveAlgorithmValues()
 {
  StringBuffer cad=new StringBuffer();
  cad.append(" param "+choice_activo[0]+" "+int_param[0]+" "+int_param[1]+" "+int_param[2]+" "+int_param[3]+" "+int_param[4]+"\n");
  return cad.toString();
 }
 

public void ValorInicialParametros()
 {
  choice_param=1;
  choice_elem=2;
  choice_elem_cada_menu=new int[choice_param];
  choice_elem_cada_menu[0]=2;
  choice_id=new String[choice_elem];
  choice_id[0]="Objeto Claro";
  choice_id[1]="Objeto Oscuro";
  choice_activo=new int[choice_param];
  choice_activo[0]=0;
  int_param=new int[5];
  int_param[0]=10;
  int_param[1]=10;
  int_param[2]=100;
  int_param[3]=100;
  int_param[4]=10;
  int_id=new String[5];
  int_id[0]="Inicio Hor Ventana";
  int_id[1]="Inicio Ver Ventana";
  int_id[2]="Final Hor Ventana";
  int_id[3]="Final Ver Ventana";
  int_id[4]="Umbral homogenizacion";
 }

}
