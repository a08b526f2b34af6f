#include "Test.h"
int counter;
void TASK1(void) { counter = counter + 1; }
