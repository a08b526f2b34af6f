#include <assert.h>

int level;
int state;
int errors;

int scale(int x, int f) {
  assert(f > 0);
  return x * f;
}

void TASK_Producer(void) {
  int v = 2;
  int w = 0;
  int n;
  for (n = 0; n < 3; n++) {
    v = v + n;
    w = w + 1;
  }
  level = scale(v, 2);
  errors = w;
  assert(level > 0);
  assert(errors >= 0);
}

void TASK_Consumer(void) {
  int local = 5;
  if (level > 10) {
    state = 1;
  } else {
    state = 0;
    errors = errors + local;
  }
  assert(local == 5);
  assert(state >= 0);
  assert(level >= 0);
}
