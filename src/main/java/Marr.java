import java.util.Vector;

class Marr extends IPAlgorithm {

        public Marr(Pin p[][], int Ox, int Oy, Titere padre) 
        {
        //Llamamos al constructor de la clase base 
            super(padre, Ox, Oy, 8, 6, 2, 0, 4, 5, 2, 1);

            //Nombre
            this.setName("Marr");
            //Pins entrada: 2
             this.CreaPinsEntrada(2);  
            //Pin salida: 1
            this.CreaPinSalida();  
            DefineTipoImagen(1); 
            //Crear array con los datos de los menus/parametros asociados al algoritmo
            //que se va a facilitar al usuario para que los modifique.
            ValorInicialParametros();

            RegisterPins(p, Ox, Oy);


        }

        public Marr(IPAlgorithm alg, int x, int y)
        {
        //Crea el objeto igual al que se pasa por parametro pero con el tamaño pasado
            super(alg, x, y);
        }

        public IPAlgorithm Copy(int x, int y)
        {
        //Devolvemos una copia del objeto actual con el tama~o x,y
            return new Marr(this, x, y);
        }

        public boolean SimulateSetUp()
        {
        //Setup simulacion
            char imagen1[], imagen2[];

            w=IPin[0].tempWire.ConnComps1.w;
            h=IPin[0].tempWire.ConnComps1.h;	
        // Según cual sea la imagen con menor tamaño en
        // anchura y altura dimensionaremos el algoritmo.
            if ((IPin[1].tempWire.ConnComps1.w!=w))
                if (IPin[1].tempWire.ConnComps1.w<w)
                    w=IPin[1].tempWire.ConnComps1.w;
            if ((IPin[1].tempWire.ConnComps1.h!=h))
                if (IPin[1].tempWire.ConnComps1.h<h)
                    h=IPin[1].tempWire.ConnComps1.h;


            if (IPin[0].tempWire.ConnComps1.tipoImagen==0)
                imagen1=ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor, w, h, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);
            else
                imagen1=CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN, w, h, IPin[0].tempWire.ConnComps1.w, IPin[0].tempWire.ConnComps1.h);                                    


            if (IPin[1].tempWire.ConnComps1.tipoImagen==0)                            
                imagen2=ConvertResizeBNArray(IPin[1].tempWire.ConnComps1.imagenColor, w, h, IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);
            else
                imagen2=CopyResizeBNArray(IPin[1].tempWire.ConnComps1.imagenBN, w, h, IPin[1].tempWire.ConnComps1.w, IPin[1].tempWire.ConnComps1.h);                                    

            imagenBN=CalcularCorrespondencia(imagen1,imagen2);

            return true;
        }


    //Obtener el estado de menus/parametros del algoritmo con el
    //objetivo de que quede permanentemente guardado ese estado.
        public void readAlgorithmValues(Vector v)
        {
            if (v.size()==5)
            {
                choice_activo[0]=((Double)v.elementAt(0)).intValue();
                int_param[0]=((Double)v.elementAt(1)).intValue();                                    
                int_param[1]=((Double)v.elementAt(2)).intValue(); 
                double_param[0]=((Double)v.elementAt(3)).doubleValue();
                double_param[1]=((Double)v.elementAt(4)).doubleValue();
            }


        }

    //Guardar el estado de menus/parametros del algoritmo
        public String saveAlgorithmValues()
        {
            StringBuffer cadena=new StringBuffer();
            cadena.append(" param "+choice_activo[0]+" "+int_param[0]+" "+int_param[1]+" "+double_param[0]+" "+double_param[1]+"\n");


            return cadena.toString();
        }

    /*Definir los parametros/menus que admite el algoritmo*/
        public void ValorInicialParametros()
        {
        //Parametros enteros: 2
            int_param = new int[2];
            int_param[0]=10; //Iteraciones
            int_param[1]=15; //Disparidad Maxima
            int_id = new String[2];
            int_id[0]="Iteraciones";
            int_id[1]="Disparidad Maxima";

        // Parametros reales
            double_param = new double[2];
            double_param[0]=0.3; //Umbral correspondencia
            double_param[1]=0.3; //Factor ponderacion
            double_id = new String[2];
            double_id[0]="Umbral Corresp.";
            double_id[1]="Factor Ponderacion";


            choice_param=1;
            choice_elem=2;

            choice_elem_cada_menu = new int[choice_param];
            choice_elem_cada_menu[0]=2;

            choice_id = new String[choice_elem];
            choice_id[0]="Referido Im. Izqda.";
            choice_id[1]="Referido Im. Dcha.";

            choice_activo = new int[choice_param];
            choice_activo[0]=0;

        }




        public char [] CalcularCorrespondencia(char i1[], char i2[])
        {

            char imagen1[], imagen2[], imagenF[];
            int i, j;
            float l[];

            imagenF=new char[w*h];
            imagen1=new char[w];
            imagen2=new char[w];

            for (i=0; i<h;i++)
            {
            //Extraer linea por linea
                for (j=0; j<w; j++)
                    imagen1[j]=i1[(i*w)+j];

                for (j=0; j<w; j++)
                    imagen2[j]=i2[(i*w)+j];       

                l=CorrespondenciaEpipolar(imagen1, imagen2);
                imagen1=AlgoritmoRelajacion(l);

            //Mete linea en la imagen final
                for (j=0; j<w; j++)
                    imagenF[(i*w)+j]=imagen1[j];
            }


            return imagenF;
        }



        public float[] CorrespondenciaEpipolar(char linea1[], char linea2[])
        {
            float aux[];
            int i, j, k, inix, finx;

            aux=new float[w*w];
            k=Math.abs(int_param[1]);
        //Reseteamos las correspondencias
            for (i=0; i<(w*w); i++)
                aux[i]=(float)0;

            j=0;
            inix=0;
            finx=w-k;
            for (i=inix; i<finx; i++)
            {
                if (linea2[i]!=0)
                {
                    for(j=i; j<(k+i); j++)
                    {
                        if (linea2[i]==linea1[j]) 
                        {
                            aux[(i*w)+j]=(float)1;
                        }
                    }
                }
            }

            return (aux);
        }

        public char[] AlgoritmoRelajacion(float matriz_relajacion[])
        {
            float acumula[], matriz_entrada[];
            int i, j, k, nIterationx;
            char x[];
            double umbral, factor;


            x=new char[w];
            acumula=new float[w*w];
            matriz_entrada=new float[w*w];

            umbral=double_param[0];
            factor=double_param[1];
            nIterationx=int_param[0];

            for (i=0; i<w; i++)
            {
                x[i]=0;
            }

        //Copia en la matriz de referencia los valores actuales de la matriz[][]
            for (i=0; i<(w*w); i++)
                matriz_entrada[i]=matriz_relajacion[i];


        //Bucle principal de iteraciones
            for (i=0; i<nIterationx; i++)
            {
            //Calcula el sumatorio para cada nodo. Realmente trabaja con nodos
            //potencialmente activos.
                for (j=1; j<w-1; j++)
                {
                    for (k=1; k<w-1; k++)
                    {
                    //procesa nodos activos
                        if (matriz_relajacion[(j*w)+k]!=0)                       
                            acumula[(j*w)+k]=(float)((matriz_entrada[((j-1)*w)+(k-1)]+matriz_entrada[((j+1)*w)+(k+1)]-factor*(matriz_entrada[(j*w)+(k+1)]+matriz_entrada[(j*w)+(k-1)]+matriz_entrada[((j-1)*w)+k]+matriz_entrada[((j+1)*w)+k])));
                    }
                }

            //Actualizamos el estado
                for (j=0; j<(w*w); j++)
                {
                    if (matriz_relajacion[j]!=0)
                        matriz_entrada[j]=matriz_entrada[j]+acumula[j];

                    if (matriz_entrada[j]>umbral)
                        matriz_entrada[j]=(float)1;
                    else
                        matriz_entrada[j]=(float)0;
                }

            }

        //Primera correspondencia de cada punto de la linea epipolar
            for (j=0; j<w; j++)
            {
                for (k=j; k<w; k++)
                {			
                    if (matriz_entrada[(j*w)+k]==(float)1)
                    {	
                    //Disparidad positiva (referido a la imagen izquierda)
                        if (choice_activo[0]==0)
                            x[k]=(char)(k-j);
                    //Disparidad negativa (referido a la imagen derecha)
                        else
                            x[j]=(char)(k-j);

                        break;
                    }
                }
            }

            return x;
        }



    }
