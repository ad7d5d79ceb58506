/*
 * Estimates a 3×3 fundamental matrix from point correspondences between two input images and
 * reports it, together with both epipoles, as text. SimulateSetUp brings both inputs to a common
 * gray size. CalcularMatrizFundamental then decodes a point list from each image, pairs the points
 * through the 20 integer parameters, and fits F by least squares with its last entry fixed to 1.
 * The solve path runs MinimosCuadrados, TransponerMatriz and MultiplicarMatrices, ResolverSistema,
 * TriangularizarMatriz with BuscarTermino and CambiarFila, and finally HallarSolucion, all on flat
 * row-major arrays. The invertible field is the shared flag by which elimination reports a
 * near-zero pivot to its callers.
 */
import java.util.Vector;

class MatrizFundamental extends IPAlgorithm {

  /**
   * Magnitude below which a pivot or diagonal entry counts as zero, both in BuscarTermino and in
   * HallarSolucion.
   */
  double MINIMO_VALOR = 0.0000000001;
  int FALSO = 0;
  int CIERTO = 1;
  /**
   * Set to CIERTO or FALSO by BuscarTermino and TriangularizarMatriz during a solve, and read by
   * ResolverSistema and CalcularMatrizFundamental right after one, so it only describes the most
   * recent solve.
   */
  int invertible;

  /**
   * Creates two input pins and no output pin; the only result of this algorithm is the text kept
   * in cadenaTexto.
   */
  public MatrizFundamental(Pin[][] iPT, int x, int y, Titere owner) {
    super( owner, x, y, 8, 6, 2, 0,4,5,2,0);

    setName("MatrizFundamental");

    CreaPinsEntrada(2);

    DefineTipoImagen(1);

    ValorInicialParametros();
    RegisterPins(iPT, x, y);

  }

  public MatrizFundamental(IPAlgorithm i, int x, int y) {
    super(i, x, y);
  }
  public IPAlgorithm Copy(int w, int h) {
    return new MatrizFundamental(this, w, h);
  }

  public boolean SimulateSetUp() {



    w=IPin[0].tempWire.ConnComps1.w;
    h=IPin[0].tempWire.ConnComps1.h;
    // w and h end up as the smaller of the two inputs in each dimension, e.g. 320×200 and 256×240
    // give 256×200.
    if ( (IPin[1].tempWire.ConnComps1.w!=w) && (IPin[1].tempWire.ConnComps1.w<w))
    {
      w=IPin[1].tempWire.ConnComps1.w;

    }
    if ( (IPin[1].tempWire.ConnComps1.h!=h) && (IPin[1].tempWire.ConnComps1.h<h))
    {
      h=IPin[1].tempWire.ConnComps1.h;
    }


    char[] imagen1;
    char[] imagen2;

    // Color input is converted to gray and gray input copied, both resized to w×h, so imagen1 and
    // imagen2 share one layout; the point data is read from the start of these arrays.
    if (IPin[0].tempWire.ConnComps1.tipoImagen==0) // color
    {imagen1=ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h,
                                 IPin[0].tempWire.ConnComps1.w,
                                 IPin[0].tempWire.ConnComps1.h);
    }else{
      imagen1=CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h,
                                IPin[0].tempWire.ConnComps1.w,
                                IPin[0].tempWire.ConnComps1.h);
    }

    if (IPin[1].tempWire.ConnComps1.tipoImagen==0) // color
    {imagen2=ConvertResizeBNArray(IPin[1].tempWire.ConnComps1.imagenColor,w,h,
                                 IPin[1].tempWire.ConnComps1.w,
                                 IPin[1].tempWire.ConnComps1.h);
    }else{
      imagen2=CopyResizeBNArray(IPin[1].tempWire.ConnComps1.imagenBN,w,h,
                                IPin[1].tempWire.ConnComps1.w,
                                IPin[1].tempWire.ConnComps1.h);
    }
    CalcularMatrizFundamental(imagen1, imagen2, w, h);


    // Returns true even when the matrix could not be computed; failure shows only in cadenaTexto.
    return true;

  }

    public void readAlgorithmValues(Vector vector) {
	// Values are applied only when exactly 20 arrive; any other count leaves int_param unchanged.
	// Each Double is truncated by intValue, so 2.7 becomes 2.
	if( vector.size()==20 ){
		int_param[0]=((Double)vector.elementAt(0)).intValue();
		int_param[1]=((Double)vector.elementAt(1)).intValue();
		int_param[2]=((Double)vector.elementAt(2)).intValue();
		int_param[3]=((Double)vector.elementAt(3)).intValue();
		int_param[4]=((Double)vector.elementAt(4)).intValue();
		int_param[5]=((Double)vector.elementAt(5)).intValue();
		int_param[6]=((Double)vector.elementAt(6)).intValue();
		int_param[7]=((Double)vector.elementAt(7)).intValue();
		int_param[8]=((Double)vector.elementAt(8)).intValue();
		int_param[9]=((Double)vector.elementAt(9)).intValue();
		int_param[10]=((Double)vector.elementAt(10)).intValue();
		int_param[11]=((Double)vector.elementAt(11)).intValue();
		int_param[12]=((Double)vector.elementAt(12)).intValue();
		int_param[13]=((Double)vector.elementAt(13)).intValue();
		int_param[14]=((Double)vector.elementAt(14)).intValue();
		int_param[15]=((Double)vector.elementAt(15)).intValue();
		int_param[16]=((Double)vector.elementAt(16)).intValue();
		int_param[17]=((Double)vector.elementAt(17)).intValue();
		int_param[18]=((Double)vector.elementAt(18)).intValue();
		int_param[19]=((Double)vector.elementAt(19)).intValue();
	}
    }

  public String saveAlgorithmValues() {
		StringBuffer	text = new StringBuffer();
		// Writes the 20 parameters after the " param " tag in index order, the same order
		// readAlgorithmValues reads them back.
		text.append(" param "+int_param[0]+" "+int_param[1]+" "+
							int_param[2]+" "+int_param[3]+" "+int_param[4]+" "+int_param[5]+" "+
							int_param[6]+" "+int_param[7]+" "+int_param[8]+" "+int_param[9]+" "+
							int_param[10]+" "+int_param[11]+" "+int_param[12]+" "+int_param[13]+" "+
							int_param[14]+" "+int_param[15]+" "+int_param[16]+" "+int_param[17]+
							" "+int_param[18]+" "+int_param[19]+"\n");
		return text.toString();
	}
  public void ValorInicialParametros() {
		// Crea arrays con los valores iniciales de los parametros para el nuevo algoritmo.
		int_param=new int[20];
		// A value of 0 means the point of the first image has no partner; a value n greater than 0
		// pairs it with point n-1 of the second image.
		for( int i=0;i<20;i++) int_param[i]=0;

		int_id=new String[20];
		int_id[0]="Correspondencia Punt 1";
		int_id[1]="Correspondencia Punt 2";
		int_id[2]="Correspondencia Punt 3";
		int_id[3]="Correspondencia Punt 4";
		int_id[4]="Correspondencia Punt 5";
		int_id[5]="Correspondencia Punt 6";
		int_id[6]="Correspondencia Punt 7";
		int_id[7]="Correspondencia Punt 8";
		int_id[8]="Correspondencia Punt 9";
		int_id[9]="Correspondencia Punt 10";
		int_id[10]="Correspondencia Punt 11";
		int_id[11]="Correspondencia Punt 12";
		int_id[12]="Correspondencia Punt 13";
		int_id[13]="Correspondencia Punt 14";
		int_id[14]="Correspondencia Punt 15";
		int_id[15]="Correspondencia Punt 16";
		int_id[16]="Correspondencia Punt 17";
		int_id[17]="Correspondencia Punt 18";
		int_id[18]="Correspondencia Punt 19";
		int_id[19]="Correspondencia Punt 20";
	}

  /**
   * Reads each image as a point list: chars 0 and 1 give the count in base 256, chars 2 to 7 must
   * all be 0, and each point takes 8 chars from char 8 on, 4 for x and 4 for y. For example header
   * chars 0,12 announce 12 points stored in chars 8 to 103. Each image needs 8 to 255 points and
   * there must be at least 8 usable pairings; otherwise only the failure message is written.
   */
  public void CalcularMatrizFundamental (char[] imagen1, char[] imagen2, int w, int h)
{
 double[] coeficientes=new double[8*256];
 double[] terminosindep=new double[256];
 double[] x1s=new double[256];   
 double[] y1s=new double[256];   
 double[] x2s=new double[256];   
 double[] y2s=new double[256];
 char[] valores1=new char[4];
 double[] sol=new double[8];
 double[] F=new double[9];
 double[] e1=new double[3];
 double[] e2=new double[3];

int maximoparejas=256; // parte entera in char

int num1=imagen1[0]*maximoparejas+imagen1[1]; // numero de parejas img1
int num2=imagen2[0]*maximoparejas+imagen2[1]; // numero de parejas img2

// Chars are never negative, so a sum of 0 means each of the six header chars is 0.
int num3=imagen1[2]+imagen1[3]+imagen1[4]+imagen1[5]+imagen1[6]+imagen1[7];
int num4=imagen2[2]+imagen2[3]+imagen2[4]+imagen2[5]+imagen2[6]+imagen2[7];
// Coordinates are divided by 100 before fitting so that products such as x1*x2 stay small; the
// solution is scaled back after solving.
int escala=100;
int num_ec=0;
cadenaTexto="CALCULO DE LA MATRIZ FUNDAMENTAL\n\n";
if ((num1>=8)&&(num1<maximoparejas)&&(num2>=8)&&(num2<maximoparejas)&&(num3==0)&&(num4==0))
{ // numero de parejas mayor o igual que 8 y los puntos con 0,0 de las tres parejas y chars a 0.
 for (int t1=0; t1 < num1 ; t1++)
   {for (int t2=0; t2 <4; t2++)
     { valores1[t2]=imagen1[8+(t1*8)+(t2)];
    
     }
     x1s[t1]=ConvertirCharToDoble(valores1,4);
     for (int t2=0; t2 <4; t2++)
     { valores1[t2]=imagen1[8+(t1*8)+4+(t2)];
     }
     y1s[t1]=ConvertirCharToDoble(valores1,4);   
    }
 for (int t1=0; t1 < num2 ; t1++)
   {
    for (int t2=0; t2 <4; t2++)
     { 
      valores1[t2]=imagen2[8+(t1*8)+(t2)];
     }
    
    x2s[t1]=ConvertirCharToDoble(valores1,4);
    
    for (int t2=0; t2 <4; t2++)
     {    valores1[t2]=imagen2[8+(t1*8)+4+(t2)];
    
     }
    y2s[t1]=ConvertirCharToDoble(valores1,4);   
    }
 
// Only the first 20 points of the first image can be paired, one per parameter. Each pair gives
// one row of x2ᵀ·F·x1 = 0 with F's last entry fixed at 1, so the constant term moves to the right
// side as -1.
for (int t1=0; t1 < num1 ; t1++)
   {
    if ((t1<20) && (int_param[t1]>0)){
     // 1 ecuacion por cada correspondencia
     coeficientes[num_ec*8+0]=x1s[t1]*x2s[int_param[t1]-1]/escala/escala; // a
     coeficientes[num_ec*8+1]=y1s[t1]*x2s[int_param[t1]-1]/escala/escala; // b
     coeficientes[num_ec*8+2]=x2s[int_param[t1]-1]/escala; // c
     coeficientes[num_ec*8+3]=x1s[t1]*y2s[int_param[t1]-1]/escala/escala; // d
     coeficientes[num_ec*8+4]=y1s[t1]*y2s[int_param[t1]-1]/escala/escala; // e
     coeficientes[num_ec*8+5]=y2s[int_param[t1]-1]/escala; // f
     coeficientes[num_ec*8+6]=x1s[t1]/escala; // g
     coeficientes[num_ec*8+7]=y1s[t1]/escala; // h
     
     terminosindep[num_ec]=-1;
     num_ec++;}

   }

// Eight unknowns need at least eight equations; with more than eight, the system is fitted in the
// least-squares sense.
if (num_ec>=8)
{
sol=MinimosCuadrados(num_ec,8,coeficientes,terminosindep);


if (invertible == CIERTO)
{
    // Undoes the scaling: a coefficient built from two coordinates was divided by 100², so its
    // unknown came out 100² times larger; e.g. sol[0]=25 gives F[0]=0.0025.
    F[0]=sol[0]/escala/escala; // a // 1,1 
    F[1]=sol[1]/escala/escala; // b // 1,2 
    F[2]=sol[2]/escala; // c    // 1,3 
    F[3]=sol[3]/escala/escala; // d // 2,1 
    F[4]=sol[4]/escala/escala; // e // 2,2 
    F[5]=sol[5]/escala; // f    // 2,3 
    F[6]=sol[6]/escala;// g     // 3,1 
    F[7]=sol[7]/escala;// h     // 3,2 
    F[8]=1; // i    // 3,3 
    // con esto tenemos la matriz fundamental
    
// CALCULAMOS EPIPOLO DE LA PRIMERA CAMARA
    // Fx*e=0 -> ec* (xe, ye,1)=0 -> en coordenadas afines: ec* (xe, ye)= -1 
    coeficientes[0]=F[0];coeficientes[1]=F[1];
    coeficientes[2]=F[3];coeficientes[3]=F[4];
    coeficientes[4]=F[6];coeficientes[5]=F[7];
    terminosindep[0]=-F[2];terminosindep[1]=-F[5];terminosindep[2]=-F[8];
   
    // If the 2×2 normal system is singular, ResolverSistema returns zeros, and the epipole prints
    // as 0 0.
    e1=MinimosCuadrados(3,2,coeficientes,terminosindep);
// y CALCULAMOS EPIPOLO DE LA SEGUNDA CAMARA
    // F*ec=0 -> ec* (xe, ye,1)=0; en coordenadas afines: ec* (xe, ye)= -1 
    double[] F2=TransponerMatriz(3,3,F);
        
    // Same system built on the transpose, so e2 satisfies Fᵀ·e2 = 0.
    coeficientes[0]=F2[0];coeficientes[1]=F2[1];
    coeficientes[2]=F2[3];coeficientes[3]=F2[4];
    coeficientes[4]=F2[6];coeficientes[5]=F2[7];
    terminosindep[0]=-F2[2];terminosindep[1]=-F2[5];terminosindep[2]=-F2[8];
   
    e2=MinimosCuadrados(3,2,coeficientes,terminosindep);
    // muestro la solucion del sistema
  cadenaTexto=cadenaTexto+"Matriz Fundamental:\n";
  cadenaTexto=cadenaTexto+F[0]+"  "+F[1]+"  "+F[2]+"\n";
  cadenaTexto=cadenaTexto+F[3]+"  "+F[4]+"  "+F[5]+"\n";
  cadenaTexto=cadenaTexto+F[6]+"  "+F[7]+"  "+F[8]+"\n";
  cadenaTexto=cadenaTexto+"Epipolo de la primera camara: ";
  cadenaTexto=cadenaTexto+e1[0]+"  "+e1[1]+"\n";
  cadenaTexto=cadenaTexto+"Epipolo de la segunda camara: ";
  cadenaTexto=cadenaTexto+e2[0]+"  "+e2[1]+"\n";

}else{
  cadenaTexto=cadenaTexto+"No es posible calcular la Matriz Fundamental \n";}

}else{
   cadenaTexto=cadenaTexto+"No es posible calcular la Matriz Fundamental \n";
 }

} else {
 cadenaTexto=cadenaTexto+"No es posible calcular la Matriz Fundamental \n";
 }

}

/**
 * Solves A·x = b in the least-squares sense through AᵀA·x = Aᵀb, where ec holds A row-major with
 * num_ec rows and num_var columns. The arrays allocated first are replaced by the results of the
 * calls.
 */
protected double[] MinimosCuadrados (int num_ec, int num_var, double[] ec, double[] termindep)
{
// Ax = b -> At A x = At b
double[] At=new double[num_var*num_ec];
double[] AtA=new double[num_var*num_var];
double[] sol=new double[num_var];
double[] Atb=new double[num_var];

At= TransponerMatriz(num_ec,num_var,ec);

AtA=MultiplicarMatrices(num_var,num_ec,At,num_ec,num_var,ec);

Atb=MultiplicarMatrices(num_var,num_ec,At,num_ec,1,termindep);

sol=ResolverSistema(num_var,AtA,Atb);

return sol;
}

/**
 * Returns a new array holding the transpose of a row-major num_fil_a×num_col_a matrix, element
 * (i,j) landing at (j,i); a 2×3 input gives a 3×2 result.
 */
protected double[] TransponerMatriz(int num_fil_a, int num_col_a, double[] matriz_a)
{  double[] matriz_res=new double[num_fil_a*num_col_a];
   for (int i=0;i<num_fil_a;i++)
    {   
     for (int j=0;j<num_col_a;j++)
      {  matriz_res[j*num_fil_a+i]=matriz_a[i*num_col_a+j];
      }
    }
 return matriz_res;  
}

/**
 * Row-major product of a num_fil_a×num_col_a matrix by one with num_col_a rows and num_col_b
 * columns; num_fil_b is not read, so callers must pass matching sizes.
 */
protected double[] MultiplicarMatrices (int num_fil_a, int num_col_a, double[] matriz_a, int num_fil_b, int num_col_b, double[] matriz_b)
{  double[] matriz_res=new double[num_fil_a*num_col_b];
   for (int i=0;i<num_fil_a;i++)
    {   
     for (int j=0;j<num_col_b;j++)
      {    double res=0;
           for (int k=0;k<num_col_a;k++)
		{  res=res+matriz_a[i*num_col_a+k]*matriz_b[k*num_col_b+j];
		}
          matriz_res[i*num_col_b+j]=res;
       }
     }
   return matriz_res;
}

/**
 * Copies the square system into an augmented num_var×(num_var+1) matrix with the right side as
 * last column, eliminates, then back-substitutes. When elimination leaves invertible at FALSO, the
 * zero-filled array is returned.
 */
protected double[] ResolverSistema(int num_var, double[] ec, double[] termIndep)
{double[] matriz_fila=new double[num_var*(num_var+1)];
 double[] fila_ecuacion=new double[num_var];
 
 for (int i=0;i<num_var;i++)
  { for (int j=0;j<num_var;j++)
      { matriz_fila[i*(num_var+1)+j]=ec[i*num_var+j];
      }
   matriz_fila[i*(num_var+1)+num_var]=termIndep[i];
  }

 // triangularizar la matriz
 matriz_fila=TriangularizarMatriz(num_var,matriz_fila);
 
 // hallando la solucion del sistema
if (invertible == CIERTO)
{ fila_ecuacion=HallarSolucion(num_var,matriz_fila);
}
 return fila_ecuacion;
 
}

protected double[] TriangularizarMatriz(int num_var, double[] matriz_fila)
{
 // Starts at CIERTO; BuscarTermino overwrites the flag for each column.
 invertible = CIERTO;
 // Only columns 0 to num_var-2 are pivoted here; the last diagonal entry is tested only in
 // HallarSolucion.
 for (int k=0; k < num_var-1;k++)
  { 
    matriz_fila=BuscarTermino(num_var,k,matriz_fila);
   if (invertible == CIERTO)
    {for (int i=1;i+k<num_var;i++)
      { double operando=(double)matriz_fila[(k+i)*(num_var+1)+k]/(double)matriz_fila[k*(num_var+1)+k];
	
	 for (int j=k; j<num_var+1;j++)
	  { matriz_fila[(k+i)*(num_var+1)+j]=(double)matriz_fila[(k+i)*(num_var+1)+j]-(double)(operando*matriz_fila[k*(num_var+1)+j]);  //valor antiguo - (termino busc/termino pivote * valor pivote)
	   }
		
       }
    }
  
  }
 return matriz_fila;
}

/**
 * Partial pivoting: finds the row at or below colpivote with the largest absolute value in that
 * column and swaps it into the pivot row. Column values 0.5, -3, 2 pick the -3 row. If even the
 * largest magnitude is below MINIMO_VALOR, invertible becomes FALSO and nothing is swapped.
 */
protected double[] BuscarTermino (int num_var, int colpivote, double[] matriz_fila)
{  double valorabs;
   double valorrel=0;
    int xmayor=colpivote;
    valorabs=matriz_fila[colpivote*(num_var+1)+colpivote];
    if (valorabs < 0) valorabs=-valorabs;
     for (int i=colpivote; i <num_var; i++)
     { 
         valorrel=matriz_fila[i*(num_var+1)+colpivote];
         if (valorrel < 0) valorrel=-valorrel;
         if (valorrel > valorabs) {valorabs=valorrel; xmayor=i;} 
      }
      // si es 0 la matriz no es invertible
     valorabs=matriz_fila[xmayor*(num_var+1)+colpivote];
     
     if ((valorabs<MINIMO_VALOR) && (valorabs>-MINIMO_VALOR))
     {
      invertible= FALSO;
     }else {
      matriz_fila=CambiarFila(num_var,xmayor,colpivote,matriz_fila);
      invertible=CIERTO;}
   return matriz_fila;
}
  /**
   * Swaps rows f1 and f2 in place, right-hand column included; the array returned is the one
   * passed in.
   */
  protected double[] CambiarFila(int num_var, int f2, int f1, double[] matriz_fila)
{  double auxiliar;
   for (int i=0;i<num_var+1;i++)
   {  auxiliar=matriz_fila[f2*(num_var+1)+i];
      matriz_fila[f2*(num_var+1)+i]=matriz_fila[f1*(num_var+1)+i];
      matriz_fila[f1*(num_var+1)+i]=auxiliar;
   }
   return matriz_fila;
}

/**
 * Back-substitution from the last row up: each unknown is the row's right side divided by its
 * diagonal, and its contribution is then removed from the right side of every row above. A
 * near-zero diagonal gives 0 for that unknown instead of a division. The augmented matrix is
 * changed in place.
 */
protected double[] HallarSolucion(int num_var, double[] matriz_fila)
{
  double[] fila_ecuacion=new double[num_var];
  double operando;
  for (int x2=num_var-1; x2 >-1; x2--)
   {  // se controla que no se pueda dividir por 0
  if ((matriz_fila[x2*(num_var+1)+x2]<MINIMO_VALOR) && (matriz_fila[x2*(num_var+1)+x2]>-MINIMO_VALOR))
    { fila_ecuacion[x2]=0;
    } else {
      fila_ecuacion[x2]=(double)matriz_fila[x2*(num_var+1)+num_var]/(double)matriz_fila[x2*(num_var+1)+x2];
    }
     for (int i=0;i<=x2;i++)
      {  operando=fila_ecuacion[x2]*matriz_fila[i*(num_var+1)+x2];
             matriz_fila[i*(num_var+1)+num_var]=matriz_fila[i*(num_var+1)+num_var]-operando;
        }
   }
 return fila_ecuacion;
}

/**
 * Decodes a 4-char number: chars 0 and 1 form the integer part in base 256, and chars 2 and 3 are
 * base-100 fraction digits. A first char of 128 or more marks a negative value and is replaced by
 * 255 minus itself. Example: 0,200,50,25 gives 200+0.5+0.0025 = 200.5025, and 255,10,0,0 gives
 * -10.
 */
protected double ConvertirCharToDoble(char[] bits, int numbits)
{int entero=bits[0];
 double decimal=0;
 int signo=0;
 if (entero>=128)
 { signo=1;
   entero=255-entero;
 }

 decimal=entero*256.0+bits[1];

 double mult=1;
 for (int i=2; i < numbits; i++)
 { mult=mult*100;
   decimal=decimal+((double)bits[i]/mult);
 }

 if (signo==1)
 {decimal=-decimal;}
 
 return decimal;
}

  public void CreateImageTitereWindow() {
    // Shows cadenaTexto in a text window, so it reports the state left by the last SimulateSetUp.
    textoT = new TextoFrame(this,cadenaTexto,ClassName);
  }

}
