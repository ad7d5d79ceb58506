// Componentes conexas 2D: DetecEsquina y DetecTransicion declaran una variable de esta clase y no usan nada de ella.
class ConnComp2D {
}
