#include <assert.h>

int counter;
int limit = 10;

void TASK_Count(void) {
  int step = 1;
  if (counter < limit) {
    counter = counter + step;
  } else {
    counter = 0;
  }
  assert(counter <= limit);
}
