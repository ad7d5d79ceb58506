/*
 * Labels 8-connected bright regions in a thresholded grey image, measures each region's shape and
 * grey/hue statistics, and paints the results over a black-and-white RGB output while printing
 * them to the console. SimulateSetUp drives the whole run: it reads both input pins, thresholds
 * the first at 128 and grows each region breadth-first with two alternating frontier arrays. It
 * then passes the label image to calculoCaracteristicas, which fills blobsCar, and to
 * salidaResultados, which draws and prints from blobsCar, so the two must run in that order. The
 * fields w, h, the frontier indices and blobsCar are shared state that SimulateSetUp sets before
 * any helper reads them. The first menu choice keeps every region, only the largest, or one merged
 * region, and the last two also update the recognition table.
 */
import java.text.NumberFormat;
import java.util.Vector;

class Blobs extends IPAlgorithm {
  /**
   * Labels run from 1 upward and must stay below OBJETO_SIN_VISITAR (255), so a labelled pixel is
   * never mistaken for an unvisited one; 254 is the most labels that fit in 1..254.
   */
  static final int NUM_MAX_BLOBS=254;
  /**
   * One third, the chromaticity of a neutral pixel, used as the centre point in calculaTinteGris.
   */
  static final float UN_TERCIO=1f/3f;

  /**
   * Row count of each frontier array, set to 4*w in SimulateSetUp.
   */
  int max_pendientes;
  /**
   * Live entry counts of pendientes_1 and pendientes_2; each visit pass fills one list while
   * resetting the other's count.
   */
  int indice_1=0,indice_2=0;
  /**
   * Two frontier buffers of {y, x} pairs, used alternately for breadth-first region growing.
   */
  int [][]pendientes_1,pendientes_2;

  /**
   * Pixel states in the working label image: 0 is background and 255 is foreground not yet given
   * to a region, with labels 1..254 in between.
   */
  static final char FONDO=0;
  static final char OBJETO_SIN_VISITAR=255;
  /**
   * Label written into newly reached pixels; the integer division 255/254 gives 1, and
   * SimulateSetUp resets it to 1 and raises it once per new seed.
   */
  char objetoVisitado=OBJETO_SIN_VISITAR/NUM_MAX_BLOBS;
  /**
   * Seed position found by BuscaSemilla and read by SimulateSetUp to start each region.
   */
  int x_inicial=0,y_inicial=0;

  /**
   * Informacion records of the regions that pass the noise filter; in MAXIMO_BLOB and
   * UNION_DE_BLOBS modes the list is replaced by a single record.
   */
  Vector blobsCar=null;
  /**
   * Values of choice_activo[0], matching the order of the first menu built in
   * ValorInicialParametros.
   */
  static final int TODOS_LOS_BLOBS=0;
  static final int MAXIMO_BLOB=1;
  static final int UNION_DE_BLOBS=2;

  /**
   * Creates the node with two input pins and loads the default menus and size threshold before the
   * pins are registered.
   */
  public Blobs(Pin[][] Pins,int x,int y,Titere titere) {
    super(titere, x, y, 8, 6, 2, 0, 4, 5, 2, 0);
    setName("Blobs");
    CreaPinsEntrada(2);
    DefineTipoImagen(0);
    ValorInicialParametros();
    RegisterPins(Pins,x,y);
  }

  public Blobs(IPAlgorithm p,int x,int y) {
    super(p,x,y);
  }

  /**
   * Returns a duplicate built by the copying constructor, passing w and h as its x and y.
   */
  public IPAlgorithm Copy(int w,int h) {
    return new Blobs(this,w,h);
  }

  /**
   * Runs the whole analysis for the current inputs. It returns false, producing no overlays, when
   * the second input's size differs from the first; otherwise it fills imagenColor with the
   * annotated image and returns true.
   */
  public boolean SimulateSetUp(){
    char []img1,imgOut=null;

    // The first input fixes the working size; every later array and loop uses these fields.
    w=IPin[0].tempWire.ConnComps1.w;
    h=IPin[0].tempWire.ConnComps1.h;

    // Fresh RGB output with three chars per pixel, all zero (black) until salidaResultados paints
    // it.
    imagenColor = new char [3*w*h];

    //tipoImagen 0: color de 24 bits, en otro caso blanco y negro
    if(IPin[0].tempWire.ConnComps1.tipoImagen==0)
      img1=ConvertResizeBNArray(IPin[0].tempWire.ConnComps1.imagenColor,w,h,
                              IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);
    else
      img1=CopyResizeBNArray(IPin[0].tempWire.ConnComps1.imagenBN,w,h,
                              IPin[0].tempWire.ConnComps1.w,IPin[0].tempWire.ConnComps1.h);

    // Statistics are read from the second input at the same pixel index, so both inputs must have
    // exactly the same size.
    if (IPin[1].tempWire.ConnComps1.w==w && IPin[1].tempWire.ConnComps1.h==h) {

      // tipo records the layout of imgOut: 0 for three chars per pixel, 1 for one.
      // calculaTinteGris indexes it accordingly.
      int tipo;

      if(IPin[1].tempWire.ConnComps1.tipoImagen==0){
        imgOut=CopyResizeColorArray(IPin[1].tempWire.ConnComps1.imagenColor,w,h,
                             IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
        tipo=0;
      }
      else{
        imgOut=CopyResizeBNArray(IPin[1].tempWire.ConnComps1.imagenBN,w,h,
                             IPin[1].tempWire.ConnComps1.w,IPin[1].tempWire.ConnComps1.h);
        tipo=1;

      }

      // Binarise: values of 128 and above become unvisited foreground (255) and the rest become
      // background (0); for example 127 gives 0 and 128 gives 255.
      for(int i=0;i<h;i++)
        for(int j=0;j<w;j++)
          if(img1[i*w+j] >= '\u0080')
             img1[i*w+j]=OBJETO_SIN_VISITAR;
          else img1[i*w+j]=FONDO;

      // Reset all labelling state so a repeated run does not inherit the previous run's frontier
      // or label counter.
      x_inicial=0;y_inicial=0;
      indice_1=0;
      indice_2=0;
      objetoVisitado=1;
      int num_blobs=0;
      // Each frontier gets 4*w rows; a 320-wide image, for example, gives 1280 {y, x} slots per
      // list.
      max_pendientes=4*w;
      blobsCar=new Vector();

      //Buscar semilla
      if(BuscaSemilla(img1))
        num_blobs++;


      pendientes_1=new int[max_pendientes][2];
      pendientes_2=new int[max_pendientes][2];

      // The seed is planted even when BuscaSemilla found nothing. It then stays at (0,0) with
      // num_blobs 0, the first visit pass finds no unvisited neighbour, and the loop below ends at
      // once.
      pendientes_1[0][0]=y_inicial;
      pendientes_1[0][1]=x_inicial;
      indice_1++;

      //Etiqueta todos los blobs, cada uno con su identificador
      while(indice_1>0 || indice_2>0){

        // One breadth step from list 1 into list 2, then one from list 2 back into list 1; the
        // pair repeats until both lists are empty, which means the current region is fully
        // labelled.
        visitar_pendientes_1(img1);//marca con el identificador del BLOB
        visitar_pendientes_2(img1);//

        // Region finished: look for the next unvisited pixel in row-major order. When none is
        // left, or 254 regions already exist, nothing is planted and the while condition ends
        // labelling; in the second case the remaining foreground keeps the value 255.
        if(indice_1<=0 && indice_2<=0){
          if(BuscaSemilla(img1) && num_blobs<NUM_MAX_BLOBS){
            num_blobs++;
            // Each new region gets the next label, so the labels are 1..num_blobs in discovery
            // order.
            objetoVisitado++;
            pendientes_1[0][0]=y_inicial;
            pendientes_1[0][1]=x_inicial;
            indice_1++;
          }
        }
      }

      //calcula las caracteristicas
      //objeto, y las almacena en blobsCar que es llenado
      //con tantas entradas como blobs se encuentren en la imagen

      calculoCaracteristicas(img1,num_blobs,imgOut,tipo);

      //Salida resultados

      salidaResultados(img1,imagenColor,num_blobs,w,h);

     }
     else
        return false;

    return true;
  }
  /**
   * Restores the four settings written by saveAlgorithmValues, in the same order: mode,
   * experiment, piece and minimum size. Any other count leaves the current values untouched, and
   * each element must be a Double or the cast throws.
   */
  public void readAlgorithmValues(Vector values) {
    if(values.size()==4){
      choice_activo[0]=(int)((Double)values.elementAt(0)).doubleValue();
      choice_activo[1]=(int)((Double)values.elementAt(1)).doubleValue();
      choice_activo[2]=(int)((Double)values.elementAt(2)).doubleValue();
      int_param[0]=(int)((Double)values.elementAt(3)).doubleValue();
    }

  }

  /**
   * Serialises the same four values as one line, e.g. " param 1 0 3 100\n" for MAXIMO_BLOB,
   * experiment index 0, piece index 3 and minimum size 100.
   */
  public String saveAlgorithmValues() {
    StringBuffer ficheroGuardarParam = new StringBuffer();
    ficheroGuardarParam.append(" param "+choice_activo[0]+" "+choice_activo[1]+" "
      +choice_activo[2]+" "+int_param[0]+"\n");
    return ficheroGuardarParam.toString();
  }

  /**
   * Expands every pixel in pendientes_1 to its 8 neighbours, labelling each unvisited one and
   * queueing it in pendientes_2. Marking at queue time means a pixel is queued at most once, even
   * when several frontier pixels touch it.
   */
  public void visitar_pendientes_1(char img[]){

    indice_2=0;
    for(int i=0;i<indice_1;i++){
      int y=pendientes_1[i][0];
      int x=pendientes_1[i][1];

      // n = m = 0 revisits the frontier pixel itself, which is already labelled and so is skipped.
      for(int n=-1;n<=1;n++)
        for(int m=-1;m<=1;m++){
          // Keeps the neighbours of edge pixels inside the image.
          if(y+n>=0 && x+m>=0 && y+n<h && x+m<w){
            if(img[(y+n)*w+x+m]==OBJETO_SIN_VISITAR){
              img[(y+n)*w+x+m]=objetoVisitado;
              pendientes_2[indice_2][0]=y+n;
              pendientes_2[indice_2][1]=x+m;
              indice_2++;
            }
          }
        }
    }
  }


  /**
   * Mirror of visitar_pendientes_1 that moves the frontier from pendientes_2 back into
   * pendientes_1. The two must alternate, because each one zeroes the count of the list it fills.
   */
  public void visitar_pendientes_2(char img[]){

    indice_1=0;
    for(int i=0;i<indice_2;i++){
          int y=pendientes_2[i][0];
          int x=pendientes_2[i][1];
          for(int n=-1;n<=1;n++)
            for(int m=-1;m<=1;m++){
              if(y+n>=0 && x+m>=0 && y+n<h && x+m<w){
                if(img[(y+n)*w+x+m]==OBJETO_SIN_VISITAR){
                  img[(y+n)*w+x+m]=objetoVisitado;
                  pendientes_1[indice_1][0]=y+n;
                  pendientes_1[indice_1][1]=x+m;
                  indice_1++;
                }
              }
            }
        }//for(int i=0;i<indice_2;i++)
  }

  /**
   * Row-major scan for the first pixel still at 255, storing its column and row in x_inicial and
   * y_inicial. Each call restarts at (0,0), so seeds come in top-to-bottom, left-to-right order.
   */
  public boolean BuscaSemilla(char []img){
    for(int i=0;i<h;i++)
      for(int j=0;j<w;j++)
        if (img[w*i+j]==OBJETO_SIN_VISITAR) {
          x_inicial=j;
          y_inicial=i;
          return true;
        }
    return false;
  }

  /**
   * Computes one Informacion per label from 1 to num_blobs, skipping labels not larger than
   * int_param[0], and then applies the mode in choice_activo[0]. Each label costs two full image
   * scans plus an erosion, so the work grows with num_blobs times w*h.
   */
  public void calculoCaracteristicas(char etiqueta[],int num_blobs,char img_referencia[],int tipo){
    int       minx=0,miny=0,maxx=0,maxy=0;
    float     cdg_x=0,cdg_y=0;
    int       tinte_gris=0;
    int       area=0,perimetro=0;
    float     compacidad=0;
    float     excentricidad=0;
    float     media_x=0;
    float     media_y=0;
    int       cont_area=0,cont_tinte_gris=0;
    int w=this.w,h=this.h;
    Informacion info=null;
    int i=0,j=0;
    double tan=0,numerador=0,denominador=0,varianza_x=0,varianza_y=0,cov=0;
    float par_angular=0;
    float relInvar1=0,relInvar2=0;
    int longitud=0,anchura=0;

    // Binary mask of the blob being measured (255 inside, 0 outside). Every pixel is rewritten in
    // each pass, and the mask is shared with CalculoPerimetro and CalcularLongitudAnchura.
    char mascaraBI[]=new char[w*h];
    //Para cada blob encontrado
    for(int c=0;c<num_blobs;c++){

      //IniciaVariables
      area=0;
      // The bounding box starts inverted so that the first pixel sets both ends.
      minx=w;
      miny=h;
      maxx=0;
      maxy=0;
      cont_area=0;
      media_x=0;
      media_y=0;
      tinte_gris=0;
      numerador=0;
      denominador=0;
      varianza_x=0;
      varianza_y=0;
      cov=0;

      //Bucle para cada blob
      for(i=0;i<h;i++)
        for(j=0;j<w;j++)
          if(etiqueta[i*w+j]==c+1){

            // First pass: area, coordinate sums for the centroid, bounding box, summed grey/hue
            // and the mask.
            area++;
            media_x+=j;
            media_y+=i;

            if(j<minx) minx=j;
            if(i<miny) miny=i;
            if(j>maxx) maxx=j;
            if(i>maxy) maxy=i;

            //En el caso de imagenes en blanco y negro,
            //el tinte de gris es la intensidad.
            //En el caso de imagenes en color, hay que calcularlo.
            tinte_gris+=calculaTinteGris(img_referencia,tipo,i,j);
            mascaraBI[i*w+j]=OBJETO_SIN_VISITAR;
          }
          else
            mascaraBI[i*w+j]=FONDO;

      //Consideramos ruido
      if(area<=int_param[0] || area==0) continue;

      // Reached only by non-empty blobs larger than int_param[0] (default 100, so a blob of
      // exactly 100 pixels is dropped), so area is never zero in the divisions below.
      cdg_x=(float)(media_x*1.0/area);
      cdg_y=(float)(media_y*1.0/area);

      // Mean grey/hue, truncated toward zero.
      tinte_gris=(int)(tinte_gris*1.0/area);

      // compacidad = 4*pi*area/perimeter^2. For example, a 10x10 square away from the image edge
      // has 36 boundary pixels, giving 4*pi*100/1296, about 0.97; -1 marks a zero perimeter.
      perimetro=CalculoPerimetro(mascaraBI);
      if(perimetro!=0)
        compacidad=(float)(4*Math.PI*area/(perimetro*perimetro));
      else
        compacidad=-1;

      // Second pass: central second moments about the centroid, which can only be taken once cdg_x
      // and cdg_y are known.
      for(i=0;i<h;i++)
        for(j=0;j<w;j++)
          if(etiqueta[i*w+j]==c+1){
            varianza_x+=(double)(j-cdg_x)*(j-cdg_x);
            varianza_y+=(double)(i-cdg_y)*(i-cdg_y);
            cov+=(double)(j-cdg_x)*(i-cdg_y);
          }

      // excentricidad = ((sxx-syy)^2 + 4 sxy^2) / (sxx+syy)^2, which lies between 0 and 1. For
      // example, a horizontal 3-pixel line has sxx = 2, syy = 0 and sxy = 0, giving 4/4 = 1.
      numerador=4*cov*cov+(varianza_x-varianza_y)*(varianza_x-varianza_y);
      denominador=(varianza_x+varianza_y)*(varianza_x+varianza_y);
      excentricidad=(float)(numerador/denominador);

      // Principal-axis angle in degrees, -(1/2)atan(2 sxy/(sxx-syy)) with quadrant corrections, so
      // the result lies in [-90, 90]. For example, pixels (0,0), (1,1) and (2,2) give sxx = syy =
      // sxy = 2 and take the cov > 0 branch, giving -45.
      if(varianza_x-varianza_y==0){
        if(cov==0)
          par_angular=0;
        else if(cov>0)
          par_angular=-45;
        else
          par_angular=45;
      }
      else{
        // With sxx != syy the arctangent term lies in (-45, 45); when syy > sxx, subtracting or
        // adding 90 moves it into (-90, -45) or (45, 90), depending on the sign of sxy.
        if(cov==0){
          if(varianza_x-varianza_y>0)
            par_angular=0;
          else
            par_angular=90;
        }
        else if(varianza_x-varianza_y>0)
           par_angular=(float)(-Math.atan(2*cov/(varianza_x-varianza_y))*90/Math.PI);
            else if(cov>0)
              par_angular=(float)(-Math.atan(2*cov/(varianza_x-varianza_y))*90/Math.PI-90);
            else //if(cov<0)
       par_angular=(float)(-Math.atan(2*cov/(varianza_x-varianza_y))*90/Math.PI+90);

      }

      //Relaciones invariantes
      double expresion1=varianza_x/area/area;
      // Second moments scaled by area squared and combined into two rotation-independent values:
      // their sum, and the eccentricity numerator over area^4.
      double expresion2=varianza_y/area/area;
      double expresion3=cov/area/area;
      relInvar1=(float)(expresion1+expresion2);
      relInvar2=(float)((expresion1-expresion2)*(expresion1-expresion2)+4*expresion3*expresion3);

      // Length and width are measured along and across the principal axis.
      int []lon_an = CalcularLongitudAnchura(mascaraBI,par_angular);

      longitud=lon_an[0];
      anchura=lon_an[1];

      // A record is appended only for kept blobs, with id equal to the label so that later passes
      // can map pixels back to records.
      info=new Informacion();
      info.SetArea(area);
      info.SetPerimetro(perimetro);
      info.SetCompacidad(compacidad);
      info.SetExcentricidad(excentricidad);
      info.SetTinteGris(tinte_gris);
      info.SetMINX(minx);
      info.SetMINY(miny);
      info.SetMAXX(maxx);
      info.SetMAXY(maxy);
      info.SetCDGX(cdg_x);
      info.SetCDGY(cdg_y);
      info.SetRelacionInvariante1(relInvar1);
      info.SetRelacionInvariante2(relInvar2);
      info.SetEjePrincipalInercia(par_angular);
      info.SetLongitud(longitud);
      info.SetAnchura(anchura);
      info.SetId(c+1);
      blobsCar.addElement(info);

    }//Fin buclePrincipal

    //Ahora haremos una copia de los blobs
    //seleccionados

    if(choice_activo[0]==Blobs.MAXIMO_BLOB){
         // MAXIMO_BLOB keeps the record with the largest area; the strict > keeps the earliest of
         // equal areas.
         int max_area=0,id_max_blob=0;

         for(i=0;i<blobsCar.size();i++)
           if(((Informacion)blobsCar.elementAt(i)).area>max_area){
             max_area=((Informacion)blobsCar.elementAt(i)).area;
             id_max_blob=i;
           }

         // max_area is 0 only when no blob survived filtering; blobsCar then stays empty and the
         // table is not updated.
         if(max_area!=0){
           //El nuevo
           Informacion blob=new Informacion();
           //Copiar elemento a blob
           blob.setAllValues( (Informacion) blobsCar.elementAt(id_max_blob) );
           // The record is read into blob before the vector is cleared.
           blobsCar.removeAllElements();
           blobsCar.addElement(blob);

           // Stores the chosen record in the recognition table cell selected by the experiment and
           // piece menus.
           actualizaBDReconocimiento(choice_activo[1],choice_activo[2],(Informacion)blobsCar.elementAt(0));
         }
    }
    else if(choice_activo[0]==Blobs.UNION_DE_BLOBS){
         // UNION_DE_BLOBS merges all kept records into one. Area and perimeter are summed, the box
         // is the union of the boxes, and centroid and grey/hue are area-weighted means; for
         // example, areas 200 and 300 with cdg_x 10 and 20 give (2000+6000)/500 = 16.
         float sumaTinte=0;

         Informacion blob=new Informacion();
         blob.reset();
         blob.x_min=w;
         blob.y_min=h;
         blob.x_max=0;
         blob.y_max=0;

          for(i=0;i<blobsCar.size();i++){
           blob.area+=((Informacion)(blobsCar.elementAt(i))).area;
           blob.perimetro+=((Informacion)(blobsCar.elementAt(i))).perimetro;
           if(blob.x_min>((Informacion)blobsCar.elementAt(i)).x_min)
              blob.x_min=((Informacion)blobsCar.elementAt(i)).x_min;
           if(blob.y_min>((Informacion)blobsCar.elementAt(i)).y_min)
              blob.y_min=((Informacion)blobsCar.elementAt(i)).y_min;
           if(blob.x_max<((Informacion)blobsCar.elementAt(i)).x_max)
              blob.x_max=((Informacion)blobsCar.elementAt(i)).x_max;
           if(blob.y_max<((Informacion)blobsCar.elementAt(i)).y_max)
              blob.y_max=((Informacion)blobsCar.elementAt(i)).y_max;

           blob.cdg_x+=((Informacion)blobsCar.elementAt(i)).cdg_x*((Informacion)blobsCar.elementAt(i)).area;
           blob.cdg_y+=((Informacion)blobsCar.elementAt(i)).cdg_y*((Informacion)blobsCar.elementAt(i)).area;
           sumaTinte+=((Informacion)blobsCar.elementAt(i)).tinteGris*((Informacion)blobsCar.elementAt(i)).area;
          }

          // An empty vector leaves area at 0 and skips the merge, so blobsCar stays empty.
          if(blob.area!=0){
            blob.conDatos=true;
            blob.cdg_x/=blob.area;
            blob.cdg_y/=blob.area;
            blob.tinteGris=(int)(sumaTinte*1.0/blob.area);
            // The perimeter used here is the sum of the individual perimeters, not one measured on
            // the merged mask.
            blob.compacidad=(float)(4*Math.PI*blob.area*1.0/
                                   (blob.perimetro*blob.perimetro));

            // Moments are recomputed about the merged centroid over every pixel of every kept
            // blob, and the mask is rebuilt to hold just those pixels; noise blobs are excluded
            // through EtiquetaEnVectorRes.
            varianza_x=0;
            varianza_y=0;
            double varianza_x_y=0;

            for(i=0;i<h;i++)
              for(j=0;j<w;j++)
                if(etiqueta[i*w+j]!=0 && EtiquetaEnVectorRes(etiqueta[i*w+j])){
                  varianza_x+=(double)(j-blob.cdg_x)*(j-blob.cdg_x);
                  varianza_y+=(double)(i-blob.cdg_y)*(i-blob.cdg_y);
                  varianza_x_y+=(double)(j-blob.cdg_x)*(i-blob.cdg_y);
                  mascaraBI[i*w+j]=OBJETO_SIN_VISITAR;
                }
                else mascaraBI[i*w+j]=FONDO;

            // Same eccentricity and angle rules as for a single blob, applied to the merged
            // moments.
            blob.excentricidad=(float)((4*varianza_x_y*varianza_x_y+(varianza_x-varianza_y)*(varianza_x-varianza_y))/
                                       ((varianza_x+varianza_y)*(varianza_x+varianza_y)));
            if(varianza_x-varianza_y==0){
              if(varianza_x_y==0)
                blob.ejePInercia=0;
              else if(varianza_x_y>0)
                blob.ejePInercia=-45;
              else //(varianza_x_y<0)
                blob.ejePInercia=45;
            }
            else{
              if(varianza_x_y==0){
                if(varianza_x-varianza_y>0)
                  blob.ejePInercia=0;
                else //(varianza_x-varianza_y<0)
                  blob.ejePInercia=90;
              }
              else if(varianza_x-varianza_y>0)
                blob.ejePInercia=(float)(-Math.atan(2*varianza_x_y/(varianza_x-varianza_y))*90/Math.PI);
                   else if(varianza_x_y>0)
                     blob.ejePInercia=(float)(-Math.atan(2*varianza_x_y/(varianza_x-varianza_y))*90/Math.PI-90);
                   else //(varianza_x_y<0)
                     blob.ejePInercia=(float)(-Math.atan(2*varianza_x_y/(varianza_x-varianza_y))*90/Math.PI+90);

            }

            // Reuses area so that the invariant scaling matches the single-blob case.
            area=blob.area;

            double exp1=varianza_x/area/area;
            double exp2=varianza_y/area/area;
            double exp3=varianza_x_y/area/area;
            blob.relInvar1=(float)(exp1+exp2);
            blob.relInvar2=(float)((exp1-exp2)*(exp1-exp2)+4*exp3*exp3);

            int []lon_an = CalcularLongitudAnchura(mascaraBI,blob.ejePInercia);

            blob.longitud=lon_an[0];
            blob.anchura=lon_an[1];

            blobsCar.removeAllElements();
            blobsCar.addElement(blob);

            actualizaBDReconocimiento(choice_activo[1],choice_activo[2],(Informacion)blobsCar.elementAt(0));
          }//if(blob.area!=0)
    }//else if Blobs.UNION_DE_BLOBS

  }

  /**
   * Linear search of the blobsCar ids for a label; true means the label belongs to a blob that
   * passed the size filter.
   */
  public boolean EtiquetaEnVectorRes(int etiqueta){
    for(int i=0;i<blobsCar.size();i++)
      if(etiqueta==((Informacion)blobsCar.elementAt(i)).id)
         return true;

    return false;

  }

  /**
   * Rotates each mask pixel by par_angular degrees and returns the extents of the rotated
   * coordinates: [0] along the rotated x axis and [1] along y. Extents span pixel centres and are
   * truncated, so a horizontal 3-pixel line at angle 0 gives length 2 and width 0.
   */
  public int[] CalcularLongitudAnchura(char mascaraBI[],float par_angular){
    int      i,j;

    int []lon_an=new int[2];

    double x,y;
    // Converted to radians because Math.cos and Math.sin take radians.
    par_angular=(float)Math.toRadians(par_angular);
    double x_min=Double.MAX_VALUE;
    double y_min=Double.MAX_VALUE;
    double x_max=-Double.MAX_VALUE;
    double y_max=-Double.MAX_VALUE;


    for(i=0;i<h;i++)
       for(j=0;j<w;j++)
          if(mascaraBI[i*w+j]!=FONDO){
            x=Math.cos(par_angular)*(double)j-Math.sin(par_angular)*(double)i;//Rotar
            y=Math.sin(par_angular)*(double)j+Math.cos(par_angular)*(double)i;

            if(x<x_min) x_min=x;
            if(y<y_min) y_min=y;
            if(x>x_max) x_max=x;
            if(y>y_max) y_max=y;
          }
    int longitud=(int)Math.abs(x_min-x_max);
    int anchura=(int)Math.abs(y_min-y_max);

    lon_an[0]=longitud;
    lon_an[1]=anchura;

    return lon_an;
  }

  /**
   * Paints every pixel with a non-zero label white over the black output, including noise blobs
   * and any foreground left at 255. It then draws overlays for each record in blobsCar and finally
   * writes the figures as text and as tab-separated rows.
   */
  public void salidaResultados(char etiqueta[],char img_salida[],int num_blobs,int w,int h){
    int i=0;
    int cx=0,cy=0,mx=0,my=0,Mx=0,My=0;
    float ejeInercInicio=0.0f;
    int ejeInercExtremos[];
    int punto1_x=0,punto1_y=0,punto2_x=0,punto2_y=0;

    //Se procede la imagen de entrada a blanco y negro,
    //después se pintan los blobs que hemos encontrado
    for(int y=0;y<h;y++)
      for(int x=0;x<w;x++){
        if(etiqueta[y*w+x] != 0){
          img_salida[3*(y*w+x)]=255;
          img_salida[3*(y*w+x)+1]=255;
          img_salida[3*(y*w+x)+2]=255;
        }
      }

    for(i=0;i<blobsCar.size();i++){
      cx=(int)((Informacion)blobsCar.elementAt(i)).cdg_x;
      cy=(int)((Informacion)blobsCar.elementAt(i)).cdg_y;
      mx=((Informacion)blobsCar.elementAt(i)).x_min;
      my=((Informacion)blobsCar.elementAt(i)).y_min;
      Mx=((Informacion)blobsCar.elementAt(i)).x_max;
      My=((Informacion)blobsCar.elementAt(i)).y_max;

      // Both axis lines pass through the truncated centroid and are clipped to the blob's bounding
      // box.
      ejeInercInicio=((Informacion)blobsCar.elementAt(i)).ejePInercia;
      ejeInercExtremos=CalcularExtremosEjeInercia(-ejeInercInicio,cx,cy,mx,my,Mx,My);//NOTA: -ejeInerc es para un cálculo correcto

      //Pintamos el eje de inercia
      img_salida=dibujaRectaOverlay(img_salida,ejeInercExtremos[0],ejeInercExtremos[1],ejeInercExtremos[2],ejeInercExtremos[3],0,255,255);
      // Perpendicular axis: the angle shifted by 90, which CalcularExtremosEjeInercia folds back
      // into range.
      ejeInercExtremos=CalcularExtremosEjeInercia(-ejeInercInicio+90,cx,cy,mx,my,Mx,My);//NOTA: -ejeInerc es para un cálculo correcto
      // Drawing order decides what shows where shapes overlap: cyan axis, then yellow
      // perpendicular, then red cross, then the green box on top.
      img_salida=dibujaCruzOverlay(dibujaRectaOverlay(img_salida,ejeInercExtremos[0],ejeInercExtremos[1],ejeInercExtremos[2],ejeInercExtremos[3],255,255,0),cx,cy);
      img_salida=dibujaCuadradoOverlay(img_salida,mx,my,Mx,My);
    }

    //Impresión de características por consola en tipo texto
    applet.escribeConsola("Resultado del analisis de blobs\n");
      if(choice_activo[0]==TODOS_LOS_BLOBS)
        applet.escribeConsola("Numero total de blobs = "+blobsCar.size());
      else if(choice_activo[0]==MAXIMO_BLOB)
        applet.escribeConsola("Maximo Blob : ");
      else if(choice_activo[0]==UNION_DE_BLOBS)
        applet.escribeConsola("Uni\u00f3n de Blobs : ");


    //Recorre para cada uno de los blob salvados en el vector
    for(i=0;i<blobsCar.size();i++){
      if(choice_activo[0]==TODOS_LOS_BLOBS)
        applet.escribeConsola("Blob numero "+(i+1));
      applet.escribeConsola("Area = "+((Informacion)blobsCar.elementAt(i)).area);
      applet.escribeConsola("Perimetro = "+((Informacion)blobsCar.elementAt(i)).perimetro);
      applet.escribeConsola("X minima = "+((Informacion)blobsCar.elementAt(i)).x_min);
      applet.escribeConsola("Y minima = "+((Informacion)blobsCar.elementAt(i)).y_min);
      applet.escribeConsola("X maxima = "+((Informacion)blobsCar.elementAt(i)).x_max);
      applet.escribeConsola("Y maxima = "+((Informacion)blobsCar.elementAt(i)).y_max);
      applet.escribeConsola("CDG X = "+((Informacion)blobsCar.elementAt(i)).cdg_x);
      applet.escribeConsola("CDG Y = "+((Informacion)blobsCar.elementAt(i)).cdg_y);
      applet.escribeConsola("Compacidad = "+((Informacion)blobsCar.elementAt(i)).compacidad);
      applet.escribeConsola("Excentricidad = "+((Informacion)blobsCar.elementAt(i)).excentricidad);
      applet.escribeConsola("Tinte/Gris medio = "+((Informacion)blobsCar.elementAt(i)).tinteGris);
      applet.escribeConsola("Relacion Invariante 1 = "+((Informacion)blobsCar.elementAt(i)).relInvar1);
      applet.escribeConsola("Relacion Invariante 2 = "+((Informacion)blobsCar.elementAt(i)).relInvar2);
      applet.escribeConsola("Eje Princ. Inercia = "+((Informacion)blobsCar.elementAt(i)).ejePInercia);
      applet.escribeConsola("Longitud = "+((Informacion)blobsCar.elementAt(i)).longitud);
      applet.escribeConsola("Anchura = "+((Informacion)blobsCar.elementAt(i)).anchura+"\n" );

      //Para facilitar el copiar y pegar se crea una cadena en la que se formatean los datos
      String simbolo_tabulador="\t";
      // NumberFormat.getInstance uses the default locale, so the decimal and grouping separators
      // in these rows follow that locale; at most 5 fraction digits are shown.
      NumberFormat formateador=NumberFormat.getInstance();
      formateador.setMaximumFractionDigits(5);
      // cadenaTexto is rebuilt for each record, so the heading repeats before every row.
      cadenaTexto=new String("\nDatos formateados por columnas para exportar a Excel:\n"
                            +"========================================\n");
      if(choice_activo[0]==TODOS_LOS_BLOBS)
         cadenaTexto=cadenaTexto.concat((i+1)+simbolo_tabulador);

      cadenaTexto=cadenaTexto.concat(formateador.format(((Informacion)blobsCar.elementAt(i)).area)+simbolo_tabulador);
      cadenaTexto=cadenaTexto.concat(formateador.format(((Informacion)blobsCar.elementAt(i)).perimetro)+simbolo_tabulador);
      cadenaTexto=cadenaTexto.concat(formateador.format(((Informacion)blobsCar.elementAt(i)).x_min)+simbolo_tabulador);
      cadenaTexto=cadenaTexto.concat(formateador.format(((Informacion)blobsCar.elementAt(i)).y_min)+simbolo_tabulador);
      cadenaTexto=cadenaTexto.concat(formateador.format(((Informacion)blobsCar.elementAt(i)).x_max)+simbolo_tabulador);
      cadenaTexto=cadenaTexto.concat(formateador.format(((Informacion)blobsCar.elementAt(i)).y_max)+simbolo_tabulador);
      cadenaTexto=cadenaTexto.concat(formateador.format(((Informacion)blobsCar.elementAt(i)).cdg_x)+simbolo_tabulador);
      cadenaTexto=cadenaTexto.concat(formateador.format(((Informacion)blobsCar.elementAt(i)).cdg_y)+simbolo_tabulador);
      cadenaTexto=cadenaTexto.concat(formateador.format(((Informacion)blobsCar.elementAt(i)).compacidad)+simbolo_tabulador);
      cadenaTexto=cadenaTexto.concat(formateador.format(((Informacion)blobsCar.elementAt(i)).excentricidad)+simbolo_tabulador);
      cadenaTexto=cadenaTexto.concat(formateador.format(((Informacion)blobsCar.elementAt(i)).tinteGris)+simbolo_tabulador);
      cadenaTexto=cadenaTexto.concat(formateador.format(((Informacion)blobsCar.elementAt(i)).relInvar1)+simbolo_tabulador);
      cadenaTexto=cadenaTexto.concat(formateador.format(((Informacion)blobsCar.elementAt(i)).relInvar2)+simbolo_tabulador);
      cadenaTexto=cadenaTexto.concat(formateador.format(((Informacion)blobsCar.elementAt(i)).ejePInercia)+simbolo_tabulador);
      cadenaTexto=cadenaTexto.concat(formateador.format(((Informacion)blobsCar.elementAt(i)).longitud)+simbolo_tabulador);
      cadenaTexto=cadenaTexto.concat(formateador.format(((Informacion)blobsCar.elementAt(i)).anchura)+"\n");

      applet.escribeConsola(cadenaTexto);


    }//for i

  }//metodo

  /**
   * Returns {x1, y1, x2, y2} where the line through (cx, cy) at angle ejeInerc degrees meets the
   * box mx..Mx, my..My. Angles are first folded into [-90, 90] by adding or subtracting 180, which
   * describes the same line.
   */
  public int[] CalcularExtremosEjeInercia(float ejeInerc,int cx,int cy,int mx,int my,int Mx,int My){
         //Dadas las siguientes condiciones:
         //1°  -90 <= ejeInerc <= 90
         //2°  cx, cy son exactos, no aproximados
         //3°  mx,my,Mx,My van a ser exactos,no aproximados
         int []punto1_x_y_punto2_x_y = new int[4];

         //Primero hay que ponerlo según las condiciones de la función.
         if(ejeInerc>90) ejeInerc=ejeInerc-180;
         if(ejeInerc<-90) ejeInerc=ejeInerc+180;

         int p1_x=0,p1_y=0,p2_x=0,p2_y=0;
         float b=0;
         float tan=0;
         // Shallow lines (|angle| <= 45) are solved as y = tan*x + b, starting at the box's left
         // edge; if that y falls outside my..My, the ends are taken on the top and bottom edges
         // instead. For example, angle 0 with centre (5,5) and box 0..10 gives b = 5 and ends
         // (0,5) and (10,5).
         if( Math.abs(ejeInerc)<=45 ){
                 tan=(float)Math.tan(ejeInerc*Math.PI/180.0f);
                 b=cy-tan*cx;
                 p1_x=mx;
                 p1_y=(int)(tan*p1_x+b);
                   if(p1_y<=My && p1_y>=my){
                     p2_x=Mx;
                     p2_y=(int)(tan*p2_x+b);
                   }
                   else{
                     p1_y=my;
                     p1_x=(int)((p1_y-b)/tan);
                     p2_y=My;
                     p2_x=(int)((p2_y-b)/tan);
                   }
         }
         else{
                 // Steep lines are solved as x = tan(90 - angle)*y + b, so that slope stays within
                 // magnitude 1 and 90 degrees needs no tan(90); the same edge fallback applies
                 // with the roles swapped.
                 tan=(float)Math.tan((90.0f-ejeInerc)*Math.PI/180.0f);
                 b=cx-tan*cy;
                 p1_y=my;
                 p1_x=(int)(tan*p1_y+b);
                   if(p1_x<=Mx && p1_x>=mx){
                      p2_y=My;
                      p2_x=(int)(tan*p2_y+b);
                   }
                   else{
                      p1_x=mx;
                      p1_y=(int)((p1_x-b)/tan);
                      p2_x=Mx;
                      p2_y=(int)((p2_x-b)/tan);
                   }
         }
     punto1_x_y_punto2_x_y[0]=(int)p1_x;
     punto1_x_y_punto2_x_y[1]=(int)p1_y;
     punto1_x_y_punto2_x_y[2]=(int)p2_x;
     punto1_x_y_punto2_x_y[3]=(int)p2_y;

     return punto1_x_y_punto2_x_y;
  }

  /**
   * Draws the box outline in green (0,255,0) directly into img_entrada and returns that same
   * array. Corners off the image are moved to an image edge first: k1 to 0, and k2 to w-1 or h-1.
   */
  public char[] dibujaCuadradoOverlay(char img_entrada[],int k1_x,int k1_y,int k2_x,int k2_y){
    int i;
    int w=this.w;
    int h=this.h;
    char img_salida[]=img_entrada;

    if(k1_x<0 || k1_x>=w) k1_x=0;
    if(k1_y<0 || k1_y>=h) k1_y=0;
    if(k2_x<0 || k2_x>=w) k2_x=w-1;
    if(k2_y<0 || k2_y>=h) k2_y=h-1;

    for(i=k1_x;i<=k2_x;i++){
          img_salida[3*(k1_y*w+i)]=0;
          img_salida[3*(k1_y*w+i)+1]=255;
          img_salida[3*(k1_y*w+i)+2]=0;

          img_salida[3*(k2_y*w+i)]=0;
          img_salida[3*(k2_y*w+i)+1]=255;
          img_salida[3*(k2_y*w+i)+2]=0;
        }

    for(i=k1_y;i<=k2_y;i++){
          img_salida[3*(i*w+k1_x)]=0;
          img_salida[3*(i*w+k1_x)+1]=255;
          img_salida[3*(i*w+k1_x)+2]=0;

          img_salida[3*(i*w+k2_x)]=0;
          img_salida[3*(i*w+k2_x)+1]=255;
          img_salida[3*(i*w+k2_x)+2]=0;
        }

     return img_salida;
  }


/**
 * Draws a red plus sign with 3-pixel arms (7 pixels across) centred on (p_x, p_y), writing into
 * the given array. Nothing is drawn when the centre is off the image, and arm pixels past an edge
 * are skipped.
 */
public char[] dibujaCruzOverlay(char img_entrada[],int p_x,int p_y){
    int i;
    int w=this.w;
    int h=this.h;
    char img_salida[]=img_entrada;
    int radio=3;

    if(p_x<0 || p_x>=w || p_y<0 || p_y>=h) return img_entrada;

    for(i=-radio;i<=radio;i++){
      if(p_x+i>=0 && p_x+i<w){
        img_salida[3*(p_y*w+(p_x+i))]=255;
       img_salida[3*(p_y*w+(p_x+i))+1]=0;
        img_salida[3*(p_y*w+(p_x+i))+2]=0;
      }
      if(p_y+i>=0 && p_y+i<h){
        img_salida[3*((p_y+i)*w+p_x)]=255;
        img_salida[3*((p_y+i)*w+p_x)+1]=0;
        img_salida[3*((p_y+i)*w+p_x)+2]=0;
      }
    }


 return img_salida;
  }

  /**
   * Draws a line in colour (r,g,b) by stepping along the longer axis and computing the other
   * coordinate by truncated linear interpolation. The whole line is skipped when either endpoint
   * is off the image, so axis ends from CalcularExtremosEjeInercia that fall outside are not
   * drawn.
   */
  public char[] dibujaRectaOverlay(char[] im,int xInicio,int yInicio,int xFin,int yFin,int r,int g,int b){
    int PixelX=0,PixelY=0;
    int w=this.w;
    int h=this.h;
    char img_salida[]=im;

    if(  !(xInicio>=0 && xInicio<w && xFin>=0 && xFin<w
           && yInicio>=0 && yInicio<h && yFin>=0 && yFin<h)  ) return im;

    float incremento;
    // Stepping along the longer axis leaves no gaps. For example, (0,0) to (4,2) has slope 0.5 and
    // colours (0,0), (1,0), (2,1), (3,1) and (4,2).
    if(Math.abs(xFin-xInicio)>Math.abs(yFin-yInicio)){
         if(xFin>xInicio){
             for(PixelX=xInicio;PixelX<=xFin;PixelX++){
              incremento=(float)(yFin-yInicio)/(float)(xFin-xInicio);
                PixelY=(int)(incremento*(PixelX-xInicio)+yInicio);
                img_salida[3*(PixelY*w+PixelX)]=(char)r;
                img_salida[3*(PixelY*w+PixelX)+1]=(char)g;
                img_salida[3*(PixelY*w+PixelX)+2]=(char)b;
               }
        }
        else{
             // Endpoints are swapped so the loop always counts upward.
             for(PixelX=xFin;PixelX<=xInicio;PixelX++){
              incremento=(float)(yInicio-yFin)/(float)(xInicio-xFin);
                PixelY=(int)(incremento*(PixelX-xFin)+yFin);
                img_salida[3*(PixelY*w+PixelX)]=(char)r;
                img_salida[3*(PixelY*w+PixelX)+1]=(char)g;
                img_salida[3*(PixelY*w+PixelX)+2]=(char)b;
             }
       }
    }
    else{
         if(yFin>yInicio){
           for(PixelY=yInicio;PixelY<=yFin;PixelY++){
              incremento=(float)(xFin-xInicio)/(float)(yFin-yInicio);
               PixelX=(int)(incremento*(PixelY-yInicio)+xInicio);
               img_salida[3*(PixelY*w+PixelX)]=(char)r;
               img_salida[3*(PixelY*w+PixelX)+1]=(char)g;
               img_salida[3*(PixelY*w+PixelX)+2]=(char)b;
          }
      }
    else{
            for(PixelY=yFin;PixelY<=yInicio;PixelY++){
              incremento=(float)(xInicio-xFin)/(float)(yInicio-yFin);
              PixelX=(int)(incremento*(PixelY-yFin)+xFin);
              img_salida[3*(PixelY*w+PixelX)]=(char)r;
              img_salida[3*(PixelY*w+PixelX)+1]=(char)g;
              img_salida[3*(PixelY*w+PixelX)+2]=(char)b;
          }
      }
     }

 return img_salida;
  }

  /**
   * Counts boundary pixels: those at 255 in the mask whose cross-shaped erosion is 0, meaning
   * pixels with at least one 4-neighbour outside the blob. The erosion leaves the image's outer
   * rows and columns at 0, so blob pixels on the image edge always count.
   */
  public int CalculoPerimetro(char ImagenPBN[]){
    int w=this.w;
    int h=this.h;
    int img_salida;
    int matriz[]=new int[]{0,1,0,1,1,1,0,1,0};
    int perimetro=0,resta;

    img_salida=0;
    char [] vector=new char[w*h];
    char []img_erosion=ErodeBNImage(ImagenPBN,w,h,matriz,3,3,1,1);

    for(int i=0;i<w*h;i++){
           resta=ImagenPBN[i]-img_erosion[i];
           if(resta==255) perimetro++;
    }

    img_salida=perimetro;

    return img_salida;

  }

  /**
   * Grey erosion: each output pixel is the minimum of the input under the 1 entries of
   * mask_matrix, with (anchura_x, anchura_y) as the mask's anchor. Only pixels where the whole
   * mask fits are computed, and the rest keep the default char value 0.
   */
  public char[] ErodeBNImage(char img_entrada[],int w,int h,int mask_matrix[],int rows,int cols,int anchura_x,int anchura_y){

    int			x,y,i,j;
    char			min;
    int			mask_val;
    int			col_gap,row_gap,pos_mask_matrix;
    char		img_salida[]=new char[w*h];
    char		mask_pixels[]=new char[rows*cols];

    // col_gap and row_gap count the mask cells to the right of and below the anchor. For a 3x3
    // mask anchored at (1,1) both are 1, so x runs 1..w-2 and y runs 1..h-2.
    col_gap = cols-anchura_x-1;
    row_gap = rows-anchura_y-1;

    for(y=anchura_y;y<h-row_gap;y++)
        for(x=anchura_x;x<w-col_gap;x++){
            pos_mask_matrix = 0;
            for(i=0;i<rows;i++)
              for(j=0;j<cols;j++){
                mask_val = mask_matrix[i*cols + j];
                if(mask_val == 1)
                  mask_pixels[pos_mask_matrix] = img_entrada[(y+i-anchura_y)*w + (x+j-anchura_x)];
                else
                  mask_pixels[pos_mask_matrix] = 255;//fondo de 255 de val. mínimo
                pos_mask_matrix++;
              }
          //Calculamos el mínimo valor en mask_pixels
          min=(char)255;
          for(i=0;i<rows*cols;i++)
                if(mask_pixels[i]<min){
                  min=mask_pixels[i];
                }
          img_salida[y*w + x] = min;
        }//fin del segundo "for(x=...
    return img_salida;
  }

  /**
   * Passes the record to the application's recognition table at the given experiment and piece
   * indices.
   */
  public void actualizaBDReconocimiento(int step_o,int step_i,Informacion informacion){
    applet.MyTablaReconocimiento.actualizaTabla(step_o,step_i,informacion);
  }

  /**
   * Returns the per-pixel value summed into tinte_gris. For a colour image (tipoImagen 0, three
   * chars per pixel) this is a hue-like angle from the normalised chromaticities; for a grey image
   * it is the intensity itself.
   */
  public int calculaTinteGris(char ImagenC24[],int tipoImagen,int row,int col){
    int contador = 0;
    float t, l, n;
    int ang=0;

    if(tipoImagen==0){
      char R=ImagenC24[row*3*w+3*col];
      char G=ImagenC24[row*3*w+3*col+1];
      char B=ImagenC24[row*3*w+3*col+2];
      float rl,gl,bl;//para el algoritmo de extraccion de color y el calculo del Tinte
      float T;

      // Normalises so that rl+gl+bl = 1; black would divide by zero, so it is mapped to all zeros.
      if(R+G+B!=0){
        rl=(float)(R*(1d/(R+G+B)));
        gl=(float)(G*(1d/(R+G+B)));
        bl=(float)(B*(1d/(R+G+B)));
      }else{
        rl=0;
        gl=0;
        bl=0;
      }
      // AUX_T and AUX_D measure the chromaticity's offset from the neutral point (1/3,1/3,1/3),
      // and their ratio is the cosine of its angle from the pure-red direction. For example, pure
      // red gives rl = 1 and AUX_T = AUX_D = 2/3, so the cosine is 1 and the angle is 0.
      float AUX_T=(float)(2f/3f*(rl-UN_TERCIO)-UN_TERCIO*(bl-UN_TERCIO)-UN_TERCIO*(gl-UN_TERCIO));
      float AUX_D=(float)Math.sqrt(  2f/3f*(   (rl-UN_TERCIO)*(rl-UN_TERCIO)+(bl-UN_TERCIO)*(bl-UN_TERCIO)+(gl-UN_TERCIO)*(gl-UN_TERCIO))    );

      // A neutral pixel (R = G = B) sits on the neutral point, which makes AUX_D zero, so it gets
      // 0.
      if(AUX_D!=0){
         //Escala el angulo a 0..255 (255/(2*PI)) y redondea el decimal
         ang=(int)Math.round(Math.acos((float)(AUX_T*1.0/AUX_D))*40.58451048843331);

         if(B>G)///Distinguimos entre ángulos complementarios
            ang=255-ang;
      }
      else
         ang=0;
    }//hasta aqui fin del if principal
    else//imagen en blanco y negro: se toma la intensidad
         ang=ImagenC24[row*w+col];

    return ang;

  }
 public void ValorInicialParametros(){

        //15 experimentos y 10 piezas en la tabla de reconocimiento
        choice_param=3;
        this.choice_elem=choice_param+15+10;
        this.choice_elem_cada_menu=new int[choice_param];
        this.choice_elem_cada_menu[0]=3;
        this.choice_elem_cada_menu[1]=15;
        this.choice_elem_cada_menu[2]=10;
        this.choice_id=new String[choice_elem];

        this.choice_id[0]="Todos los blobs";
        this.choice_id[1]="Maximo blob";
        this.choice_id[2]="Union de blobs";

        for(int step = 0;step<15; step++){
           this.choice_id[this.choice_param+step]="Experimento "+Integer.toString(step+1);
        }
        for(int step = 0;step<10; step++){
           this.choice_id[this.choice_param+15+step]="Pieza "+Integer.toString(step+1);
        }

        this.choice_activo=new int[choice_param];
        this.choice_activo[0]=0;
        this.choice_activo[1]=0;
        this.choice_activo[2]=0;

        // Minimum blob size: blobs whose area is at or below this value are treated as noise in
        // calculoCaracteristicas.
        int_param = new int[1];
        int_param[0] = 100;

        int_id = new String[1];
        int_id[0] = "tamano minimo";

  }

}
