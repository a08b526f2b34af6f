#include <assert.h>

int speed;
int limit = 100;
int mode;
int counter;
int alarm_on;
int log_count;

void ActivateTask(int id);

int clamp(int v, int max) {
  assert(max > 0);
  if (v > max) {
    return max;
  }
  return v;
}

int accumulate(int n) {
  int s = 0;
  int i;
  for (i = 0; i < n; i++) {
    s = s + i;
  }
  assert(s >= 0);
  return s;
}

void log_event(int code) {
  log_count = log_count + 1;
  assert(log_count > 0);
  assert(code >= 0);
}

void TASK_Init(void) {
  speed = 0;
  mode = 1;
  counter = 0;
  alarm_on = 0;
  assert(speed == 0);
  assert(mode == 1);
  ActivateTask(1);
}

void TASK_Sensor(void) {
  int raw = 40;
  int step = 3;
  int filtered;
  while (step > 0) {
    raw = raw + step;
    step = step - 1;
  }
  filtered = clamp(raw, limit);
  speed = filtered;
  log_event(1);
  assert(speed <= limit);
  assert(filtered >= 0);
}

void TASK_Control(void) {
  int total;
  int d = 2;
  total = accumulate(4);
  switch (mode) {
  case 1:
    counter = counter + d;
    break;
  case 2:
    counter = 0;
    alarm_on = 1;
    break;
  default:
    log_event(2);
    break;
  }
  if (speed > 80) {
    alarm_on = 1;
  } else if (speed > 60) {
    mode = 2;
  } else {
    log_event(3);
  }
  assert(total >= 0);
  assert(counter >= 0);
  assert(alarm_on == 0 || speed > 60);
  assert(mode >= 1);
}
