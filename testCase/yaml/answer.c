void TASK1(void){
int k = 0;
k = k + 2;
}
