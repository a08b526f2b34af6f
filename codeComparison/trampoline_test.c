/*
TASK_Control
TASK_Init
TASK_Sensor

TASK_Control
TASK_Init
TASK_Sensor
clamp
*/
//made default main
void main(){}
#include <assert.h>
int speed;
int limit = 100;
int mode;
int alarm_on;
//functions
int clamp(int v, int max){
if(v > max) {
return max;
}
return v;
}
void TASK_Init(void){
speed = 0;
mode = 1;
alarm_on = 0;
}
void TASK_Sensor(void){
int raw = 40;
int step = 3;
int filtered;
while(step > 0) {
raw = raw + step;
step = step - 1;
}
filtered = clamp(raw, limit);
speed = filtered;
}
void TASK_Control(void){
//---int total;
//---int d = 2;
switch(mode) {
break;
case 2:
alarm_on = 1;
break;
break;
}
if(speed > 80) {
alarm_on = 1;
}
else 
if(speed > 60) {
mode = 2;
}
else 
 {
}
assert(alarm_on == 0 || speed > 60);
assert(mode >= 1);
}
