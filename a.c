#include <assert.h>

typedef enum { IDLE, RUNNING } State;
typedef struct { int x; int y; } Point;
typedef int Counter;
extern int shared;
int total = 0;
State state;
void TASK1(void);

void TASK1(void) {
  Counter c = 1;
  total = total + c;
  assert(total > 0);
}
