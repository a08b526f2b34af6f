int level;

int scale(int x) {
  return x * 2;
}

void TASK1(void) {
  int i;
  int v = 1;
  for (i = 0; i < 3; i++) {
    if (i == 1) {
      continue;
    }
    v = v + i;
  }
  while (v > 10) {
    v = v - 1;
  }
  level = scale(v);
}
