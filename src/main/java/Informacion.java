/***
  *Almacena el contenido de informacion asociada a cada componente conexa.
  *Asigna los valores a ciertos rasgos que describen la componente.
  */
class Informacion
{
   int id;                   /* ID de cada componente */
   int area;                 /* Area de cada componente (masa)*/
   int perimetro;		     /* Perimetro de cada componente */
   int x_min,y_min;          /* x e y minimas de cada componente */
   int x_max,y_max;          /* x e y maximas de cada componente */
   float cdg_x,cdg_y;        /* centro de gravedad*/
   float compacidad;         /* Compacidad por nuestro metodo */
   float excentricidad;      /* excentricidad */
   int tinteGris;            /* -1 si gris, 1 si tinte */
   float relInvar1,relInvar2; /* Relaciones Invariantes */
   float ejePInercia;        /* Ejegrueso,+1;Ejefino,-1;Ninguno,0; */
   float longitud;           /* Lado largo rectangulo circunscrito */
   float anchura;            /* Lado corto rect.circunscrito*/
   boolean conDatos=false;

   final static int NUMERO_CALCULOS_GLOBALES=3;

   final static String parametros[]=
                        {"Area","Perimetro","X minima","Y minima","X maxima","Y maxima",
		         "CDG X","CDG Y","Compacidad","Excentricidad","Tinte/Gris","Rel Invar 1",
			 "Rel Invar 2","EjePInercia","Longitud","Anchura"};

   final static String nombreEstadisticos[]=
                        {"Parametros","Ultimo valor","  Media  ","Desv. tipica","Recorrido"};  

   public Informacion(){/* Constructor por defecto */  conDatos=false;}
/***
  *Almacena el contenido de informacion asociada a cada componente conexa.
  *Asigna los valores a ciertos rasgos que describen la componente.
  *@param _id Identificador de la componente conexa
  *@param _area Area de la componente conexa
  *@param _perimetro Perimetro de la componente conexa
  *@param _x_min Valor mínimo de la coordenada x en la componente conexa
  *@param _y_min Valor mínimo de la coordenada y en la componente conexa 
  *@param _x_max Valor máximo de la coordenada x en la componente conexa
  *@param _y_max Valor máximo de la coordenada y en la componente conexa
  *@param _cdg_x Valor medio de la coordenada x en la componente conexa
  *@param _cdg_y Valor medio de la coordenada y en la componente conexa
  *@param _compacidad Resultado de (Area de al imagen)/(perimetro^2)
  *@param _excentricidad Cociente entre el eje mayor y menor de la componente conexa
  *@param _tinteGris -1 si es una componente "gris", 1 si es de color
  *@param _relInvar1 Primera invariante
  *@param _relInvar2 Segunda invariante
  *@param _ejePInercia 1: Eje de máxima inercia, -1 Eje de mínima inercia, 0 Ambos
  *@param _longitud Longitud del rectángulo circunscrito
  *@param _anchura Anchura del rectángulo circunscrito
  */
   public Informacion(int _id,int _area,int _perimetro,int _x_min,int _y_min,int _x_max,int _y_max,
                      float _cdg_x,float _cdg_y,float _compacidad,float _excentricidad,
		      int _tinteGris,float _relInvar1,float _relInvar2,float _ejePInercia,
		      int _longitud,int _anchura)
   {
      SetId(_id); SetArea(_area); SetPerimetro(_perimetro);
      SetCDGX(_cdg_x); SetCDGY(_cdg_y);
      SetMINX(_x_min); SetMINY(_y_min);
      SetMAXX(_x_max); SetMAXY(_y_max);
      SetCompacidad(_compacidad); SetExcentricidad(_excentricidad);
      SetTinteGris(_tinteGris); SetRelacionInvariante1(_relInvar1);
      SetRelacionInvariante2(_relInvar2); SetEjePrincipalInercia(_ejePInercia);
      SetLongitud(_longitud); SetAnchura(_anchura);
      conDatos=true;
   }

   public int GetId(){ return id; }
   public int GetArea(){ return area; }
   public int GetPerimetro(){return perimetro;}
   public float GetCDGX(){return cdg_x;}
   public float GetCDGY(){return cdg_y;}
   public int GetMINX(){return x_min;}
   public int GetMINY(){return y_min;}
   public int GetMAXX(){return x_max;}
   public int GetMAXY(){return y_max;}
   public float GetCompacidad(){return compacidad;}
   public float GetExcentricidad(){return excentricidad;}
   public int GetTinteGris(){return tinteGris;}
   public float GetRelacionInvariante1(){return relInvar1;}
   public float GetRelacionInvariante2(){return relInvar2;}
   public float GetEjePrincipalInercia(){return ejePInercia;}
   public float GetLongitud(){return longitud;}
   public float GetAnchura(){return anchura;}
   public void SetId(int _id){ id=_id; conDatos=true;}
   public void SetArea(int _area){ area=_area; conDatos=true;}
   public void SetPerimetro(int _perimetro){perimetro=_perimetro; conDatos=true;}
   public void SetCDGX(float _cdg_x){cdg_x=_cdg_x; conDatos=true;}
   public void SetCDGY(float _cdg_y){cdg_y=_cdg_y; conDatos=true;}
   public void SetMINX(int _x_min){x_min=_x_min; conDatos=true;}
   public void SetMINY(int _y_min){y_min=_y_min; conDatos=true;}
   public void SetMAXX(int _x_max){x_max=_x_max; conDatos=true;}
   public void SetMAXY(int _y_max){y_max=_y_max; conDatos=true;}
   public void SetCompacidad(float _compacidad){compacidad=_compacidad; conDatos=true;}
   public void SetExcentricidad(float _excentricidad){excentricidad=_excentricidad; conDatos=true;}
   public void SetTinteGris(int _tinteGris){tinteGris=_tinteGris; conDatos=true;}
   public void SetRelacionInvariante1(float _relInvar1){relInvar1=_relInvar1; conDatos=true;}
   public void SetRelacionInvariante2(float _relInvar2){relInvar2=_relInvar2; conDatos=true;}
   public void SetEjePrincipalInercia(float _ejePInercia){ejePInercia=_ejePInercia; conDatos=true;}
   public void SetLongitud(float _longitud){longitud=_longitud; conDatos=true;}
   public void SetAnchura(float _anchura){anchura=_anchura; conDatos=true;}
   public float GetParamI(int parametro){
     switch(parametro){
	case 0: return GetArea();
	case 1: return GetPerimetro();
	case 2: return GetMINX();
	case 3: return GetMINY();
	case 4: return GetMAXX();
	case 5: return GetMAXY();
	case 6: return GetCDGX();
	case 7: return GetCDGY();
	case 8: return GetCompacidad();
	case 9: return GetExcentricidad();
	case 10: return GetTinteGris();
	case 11: return GetRelacionInvariante1();
	case 12: return GetRelacionInvariante2();
	case 13: return GetEjePrincipalInercia();
        case 14: return GetLongitud();
        case 15: return GetAnchura();
        default: return 0;
     } }
   
   public void setAllValues(Informacion i){
      SetId(i.GetId());
      SetArea(i.GetArea()); SetPerimetro(i.GetPerimetro());
      SetCDGX(i.GetCDGX()); SetCDGY(i.GetCDGY());
      SetMINX(i.GetMINX()); SetMINY(i.GetMINY());
      SetMAXX(i.GetMAXX()); SetMAXY(i.GetMAXY());
      SetCompacidad(i.GetCompacidad()); SetExcentricidad(i.GetExcentricidad());
      SetTinteGris(i.GetTinteGris()); SetRelacionInvariante1(i.GetRelacionInvariante1());
      SetRelacionInvariante2(i.GetRelacionInvariante2()); SetEjePrincipalInercia(i.GetEjePrincipalInercia());
      SetLongitud(i.GetLongitud()); SetAnchura(i.GetAnchura());
      conDatos=true;
	}

   public void readAllValues(){}
    
   public void reset(){
      SetId(0); SetArea(0); SetPerimetro(0);
      SetCDGX(0); SetCDGY(0);
      SetMINX(0); SetMINY(0);
      SetMAXX(0); SetMAXY(0);
      SetCompacidad(0); SetExcentricidad(0);
      SetTinteGris(0); SetRelacionInvariante1(0);
      SetRelacionInvariante2(0); SetEjePrincipalInercia(0.0f);
      SetLongitud(0); SetAnchura(0);
      conDatos=false;
   }
}
