import java.util.Vector;

class MapaDisparidad extends IPAlgorithm
{
 

        public MapaDisparidad(Pin p[][], int Ox, int Oy, Titere padre) 
        {
        //Llamamos al constructor de la clase base 
            super(padre, Ox, Oy, 8, 6, 2, 0, 4, 5, 1, 1);

            //Nombre
            this.setName("MapaDisparidad");
            //Pins entrada: 1
             this.CreaPinsEntrada(1); 
            //Pin salida: 1
            this.CreaPinSalida();  
            DefineTipoImagen(1); 
            //Crear array con los datos de los menus/parametros asociados al algoritmo
            //que se va a facilitar al usuario para que los modifique.
            ValorInicialParametros();

            RegisterPins(p, Ox, Oy);


        }

        public MapaDisparidad(IPAlgorithm alg, int x, int y)
        {
        //Crea el objeto igual al que se pasa por parametro pero con el tamaño pasado
            super(alg, x, y);
        }

        public IPAlgorithm Copy(int x, int y)
        {
        //Devolvemos una copia del objeto actual con el tama~o x,y
            return new MapaDisparidad(this, x, y);
        }

        public boolean SimulateSetUp()
        {
        //Setup simulacion
            char imagen1[];
            int i, j, k, m;

            // The output takes the width and height of the image on the wire feeding the single
            // input pin.
            w=IPin[0].tempWire.ConnComps1.w;
            h=IPin[0].tempWire.ConnComps1.h;	

            imagenBN= new char[w*h];

            // Type 0 is a colour image and is reduced to black and white; any other type is
            // copied.
            if (IPin[0].tempWire.ConnComps1.tipoImagen==0)                           
                imagen1=ConvertBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h);
            else
                imagen1=CopyBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h);

            for (k=0; k<h*w; k++)
                imagenBN[k]=0;

            // Each nonzero input pixel is read as a horizontal shift, and the pixel it points to
            // in the same row is set to 255. Example with w=10: value 4 at column 3 marks column 7
            // when positive, and is dropped when negative because 3-4 is -1.
            for (i=0; i<h; i++)
                for (j=0; j<w; j++)
                    if(imagen1[(i*w)+j]!=0)
                    {
                        // Index 0 is the first menu entry, Disparidad Positiva; index 1 is the
                        // second.
                        if (choice_activo[0]==0)
                        {
                            m=j+imagen1[(i*w)+j];  //Disparidad positiva
                            if (m<w)
                                imagenBN[(i*w)+m]=(char)255;
                        }
                        else
                        {
                            m=j-imagen1[(i*w)+j]; //Disparidad negativa
                            if (m>=0)
                                imagenBN[(i*w)+m]=(char)255;
                        }
                    }



            return true;
        }


    //Obtener el estado de menus/parametros del algoritmo con el
    //objetivo de que quede permanentemente guardado ese estado.
        public void readAlgorithmValues(Vector v)
        {
            // Only a single stored value is accepted; any other count leaves the current choice
            // unchanged.
            if (v.size()==1)
            {
                choice_activo[0]=((Double)v.elementAt(0)).intValue();
            }


        }

    //Guardar el estado de menus/parametros del algoritmo
        public String saveAlgorithmValues()
        {
            StringBuffer cadena=new StringBuffer();
            cadena.append(" param "+choice_activo[0]+"\n");

            return cadena.toString();
        }

    /*Definir los parametros/menus que admite el algoritmo*/
        public void ValorInicialParametros()
        {
            choice_param=1;
            choice_elem=2;

            choice_elem_cada_menu = new int[choice_param];
            choice_elem_cada_menu[0]=2;

            choice_id = new String[choice_elem];
            choice_id[0]="Disparidad Positiva";
            choice_id[1]="Disparidad Negativa";

            choice_activo = new int[choice_param];
            // The default selects Disparidad Negativa.
            choice_activo[0]=1;

        }

    }
