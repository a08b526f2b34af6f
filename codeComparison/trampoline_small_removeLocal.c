/*
TASK_Consumer
TASK_Producer

TASK_Consumer
TASK_Producer
scale
*/
//made default main
void main(){}
#include <assert.h>
int level;
int state;
//functions
int scale(int x, int f){
return x * f;
}
void TASK_Producer(void){
int v = 2;
//---int w = 0;
int n;
for(n = 0;n < 3;n++) {
v = v + n;
}
level = scale(v, 2);
}
void TASK_Consumer(void){
//---int local = 5;
if(level > 10) {
state = 1;
}
else 
 {
state = 0;
}
assert(state >= 0);
assert(level >= 0);
}
